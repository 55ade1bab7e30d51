package com.calvenix.yanxun.config;

import android.app.Application;
import android.content.Context;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The app's Application (manifest android:name). One context is handed out under three static
 * names; it also initialises Fresco and starts the video SDK's DRM server whose port the player
 * is given.
 */
public class RmyhApplication extends Application {

    private static RmyhApplication instance;

    private DRMServer drmServer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Java-only image pipeline, so Fresco never loads its native library.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config);
        drmServer = new DRMServer();
        drmServer.start();
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static RmyhApplication getInstance() {
        return instance;
    }

    public DRMServer getDrmServer() {
        return drmServer;
    }

    public int getDrmServerPort() {
        return drmServer.getPort();
    }
}
