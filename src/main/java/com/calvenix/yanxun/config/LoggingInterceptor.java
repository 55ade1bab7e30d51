/*
 * OkHttp interceptor that wraps each call in a "-->" line before chain.proceed and a "<--" line
 * with the status code and elapsed time after it.
 */
package com.calvenix.yanxun.config;

import android.content.Context;

import com.calvenix.yanxun.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and the response code with the time taken, through util.Logger.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "Http";

    public LoggingInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.log(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        // If proceed throws, the exception passes up and no "<--" line is logged for that request.
        Response response = chain.proceed(request);
        // Integer division truncates, so 2,999,999 ns logs as 2ms.
        long ms = (System.nanoTime() - start) / 1000000L;
        Logger.log(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }
}
