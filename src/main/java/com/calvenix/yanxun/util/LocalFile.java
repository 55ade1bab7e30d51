package com.calvenix.yanxun.util;

/**
 * A file saved on this device, by its path.
 */
public class LocalFile {

    public String path;

    public LocalFile(String path) {
        this.path = path;
    }
}
