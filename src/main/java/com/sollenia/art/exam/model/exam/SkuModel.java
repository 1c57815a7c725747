/*
 * Serializable bundle of the fields for one course order: order and SKU ids and types, cover and
 * title, quantity, team-buy, coupon, source, buyer message and reseller references, and price and
 * VIP figures. Each field is a plain value behind a getter and setter, with nothing derived. Only
 * vipCount and vipLeft have explicit initializers, both 0, the same value Java gives an unset int
 * field.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;

/**
 * 课程信息
 *
 */
public class SkuModel implements Serializable{

	private String orderId;
	private String orderType;
	private String skuId;
	private String cover; //封面
	private String skuType;
	private String actId;
	private String title;
	private int cnt;
	private String actTeamId;//拼团
	private String head;
	private String couponId;//优惠券ID
	/**
	 * Field and accessors are spelled soure, so any code or serialized data that refers to this
	 * property by name must use that exact spelling.
	 */
	private String soure;//来源
	private String buyerMsg;//买家留言
	private String resellerId;//分销员ID
	/**
	 * Held as an int, so the discount is a whole number rather than a fraction.
	 */
	private int vipLive; //VIP直播折扣
	/**
	 * price and vipPrice are doubles, so a value such as 0.1 is stored as a binary approximation,
	 * and sums of many prices can differ from the decimal total by tiny amounts.
	 */
	private double price;
	/**
	 * Held as an int rather than a boolean, and it reads 0 until set.
	 */
	private int openVip;
	/**
	 * Starting at 0 means a fresh object reports no VIP count and none left until the setters run.
	 */
	private int vipCount=0;
	private int vipLeft=0;
	private double vipPrice;
	public double getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(double vipPrice) {
		this.vipPrice = vipPrice;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getSkuType() {
		return skuType;
	}
	public void setSkuType(String skuType) {
		this.skuType = skuType;
	}
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public String getActTeamId() {
		return actTeamId;
	}
	public void setActTeamId(String actTeamId) {
		this.actTeamId = actTeamId;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getSoure() {
		return soure;
	}
	public void setSoure(String soure) {
		this.soure = soure;
	}
	public String getBuyerMsg() {
		return buyerMsg;
	}
	public void setBuyerMsg(String buyerMsg) {
		this.buyerMsg = buyerMsg;
	}
	public String getResellerId() {
		return resellerId;
	}
	public void setResellerId(String resellerId) {
		this.resellerId = resellerId;
	}
	public int getVipLive() {
		return vipLive;
	}
	public void setVipLive(int vipLive) {
		this.vipLive = vipLive;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getOpenVip() {
		return openVip;
	}
	public void setOpenVip(int openVip) {
		this.openVip = openVip;
	}
	public int getVipCount() {
		return vipCount;
	}
	public void setVipCount(int vipCount) {
		this.vipCount = vipCount;
	}
	public int getVipLeft() {
		return vipLeft;
	}
	public void setVipLeft(int vipLeft) {
		this.vipLeft = vipLeft;
	}

}
