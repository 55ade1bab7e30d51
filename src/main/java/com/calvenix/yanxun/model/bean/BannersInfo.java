/*
 * Item type of HomeTwoInfo's banner list: title, photo and url as Strings, read through getters
 * only.
 */
package com.calvenix.yanxun.model.bean;

public class BannersInfo {
    private String title;
    private String photo;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }
}
