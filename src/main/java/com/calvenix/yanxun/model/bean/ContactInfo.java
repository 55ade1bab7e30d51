/*
 * Read-only email and mobile Strings; the class itself checks neither value's format.
 */
package com.calvenix.yanxun.model.bean;

public class ContactInfo {
    private String email;
    private String mobile;

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
