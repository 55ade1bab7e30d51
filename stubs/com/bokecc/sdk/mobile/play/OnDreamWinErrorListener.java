// Stand-in for the CC (bokecc) video SDK's OnDreamWinErrorListener, which is not served by any
// registry: receives the play errors of the stand-in DWIjkMediaPlayer.
package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface OnDreamWinErrorListener {
    void onPlayError(DreamwinException exception);
}
