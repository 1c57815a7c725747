/*
 * Serializable unit for a question's options, answers and notes: a name, a value, a media type
 * string, a title, an image address, a correctness flag and a position. Per
 * YkExamPaperAnswerModel, a stored answer is a JSON list of these.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;

/**
 * 题目选项、答案、备注
 */
public class QuOptsModel implements Serializable {
	private String name;
	private String value;
	private String type; //img、audio、video、text ...
	private String title;
	private String imgurl;
	/**
	 * A primitive boolean, so an unset option reads as not correct.
	 */
	private boolean right; //是否正确
	/**
	 * A primitive int that defaults to 0; uniqueness within a question is not enforced here.
	 */
	private int position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public boolean getRight() {
		return right;
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
