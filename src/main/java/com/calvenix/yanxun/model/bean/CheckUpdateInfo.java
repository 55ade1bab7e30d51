/*
 * Four read-only Strings; version is text, so comparing versions means parsing it first, since
 * String order puts "10" before "9".
 */
package com.calvenix.yanxun.model.bean;

public class CheckUpdateInfo {
    private String version;
    private String versionName;
    private String message;
    private String download;

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMessage() {
        return message;
    }

    public String getDownload() {
        return download;
    }
}
