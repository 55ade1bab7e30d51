/*
 * Six-String item type of the message lists in HomeInfo and HomeTwoInfo; it can be left empty or
 * built with all values at once.
 */
package com.calvenix.yanxun.model.bean;

public class MessageBean {
    private String title;
    private String author;
    private String photo;
    private String showTime;
    private String date;
    private String url;

    /**
     * Leaves all six fields null.
     */
    public MessageBean() {
    }

    /**
     * Arguments come in field order; all six are Strings, so two swapped arguments still compile
     * without error.
     */
    public MessageBean(String title, String author, String photo, String showTime, String date, String url) {
        this.title = title;
        this.author = author;
        this.photo = photo;
        this.showTime = showTime;
        this.date = date;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPhoto() {
        return photo;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
