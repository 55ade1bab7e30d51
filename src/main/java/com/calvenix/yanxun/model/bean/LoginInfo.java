/*
 * Read-only login result of nine Strings, null until set. The is-prefixed values are text, not
 * booleans, so any check on them compares strings, and an unset one reads as null rather than
 * false.
 */
package com.calvenix.yanxun.model.bean;

public class LoginInfo {
    private String token;
    private String username;
    private String realName;
    private String photo;
    private String isUser;
    private String isYx;
    private String isJw;
    private String isBjedu;
    private String isRegister;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIsUser() {
        return isUser;
    }

    public String getIsYx() {
        return isYx;
    }

    public String getIsJw() {
        return isJw;
    }

    public String getIsBjedu() {
        return isBjedu;
    }

    public String getIsRegister() {
        return isRegister;
    }
}
