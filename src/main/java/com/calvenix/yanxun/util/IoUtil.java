package com.calvenix.yanxun.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

    /** Closes c if it is not null, ignoring any IOException. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
