/*
 * Serializable bean that carries five exam attributes through plain getters and setters with no
 * validation, so every value is stored exactly as given.
 */
package com.syrovio.library.model;

import java.io.Serializable;

public class ExamInfoModel  implements Serializable {
    /**
     * The int fields read 0 and the String fields read null until they are set. Nothing here
     * checks ranges, so negative counts or minutes are accepted.
     */
    private int askCnt;
    private String authorAccount;
    private String desc;
    private int examMinute;
    private String title;

    public int getAskCnt() {
        return askCnt;
    }

    public void setAskCnt(int askCnt) {
        this.askCnt = askCnt;
    }

    public String getAuthorAccount() {
        return authorAccount;
    }

    public void setAuthorAccount(String authorAccount) {
        this.authorAccount = authorAccount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getExamMinute() {
        return examMinute;
    }

    public void setExamMinute(int examMinute) {
        this.examMinute = examMinute;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
