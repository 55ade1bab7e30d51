// Stand-in for the CC (bokecc) video SDK's DreamwinException, which is not served by any registry:
// the error the stand-in player hands to OnDreamWinErrorListener when a video can't be played.
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {

    public DreamwinException(String message) {
        super(message);
    }
}
