// Stand-in for the CC (bokecc) video SDK's local DRM relay server (com.bokecc.sdk.mobile.drm.DRMServer):
// the SDK is not served by any registry. The real class decrypts the protected stream on a local port;
// this stand-in only keeps the lifecycle the app drives (start, port, reset, disconnect), so the
// stand-in player (DWIjkMediaPlayer) can be handed its port. No socket is opened.
package com.bokecc.sdk.mobile.drm;

public class DRMServer {

    private static final int DEFAULT_PORT = 10000;

    private int port;

    public void start() {
        port = DEFAULT_PORT;
    }

    /** The relay's port; 0 before start(). */
    public int getPort() {
        return port;
    }

    /** Forgets the current stream before another video is prepared (nothing is relayed here). */
    public void reset() {
    }

    /** Drops the stream being relayed when the player goes away (nothing is relayed here). */
    public void disconnectCurrentStream() {
    }
}
