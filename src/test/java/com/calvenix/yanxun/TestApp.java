package com.calvenix.yanxun;

import com.calvenix.yanxun.config.RmyhApplication;

import java.io.File;

import server.StandInServer;

/**
 * The host's part, for tests and the start: Robolectric leaves ApplicationInfo.nativeLibraryDir unset
 * (Fresco's SoLoader needs a folder there), and the app is pointed at the stand-in backend from stubs/
 * through the setting that RetrofitClient reads. The app's own Application runs unchanged.
 */
public class TestApp extends RmyhApplication {
    private static StandInServer server;

    static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("yanxun.api.baseUrl", server.baseUrl());
        }
        return server;
    }

    @Override
    public void onCreate() {
        server();
        if (getApplicationInfo().nativeLibraryDir == null) {
            File dir = new File(getCacheDir(), "no-native-libs");
            dir.mkdirs();
            getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        }
        super.onCreate();
    }
}
