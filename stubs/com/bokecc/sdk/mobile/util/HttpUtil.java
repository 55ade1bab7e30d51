// Stand-in for the CC (bokecc) video SDK's HttpUtil, which is not served by any registry. Only its
// log switch is used: the stand-in DWIjkMediaPlayer logs its steps unless LOG_LEVEL is CLOSE.
package com.bokecc.sdk.mobile.util;

public class HttpUtil {

    public enum HttpLogLevel {
        GENERAL, CLOSE
    }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;
}
