/*
 * Builds one process-wide Retrofit instance and hands out ApiService proxies from it. getInstance
 * creates the client lazily under double-checked locking. The constructor wires in a lenient Gson
 * converter, an RxJava call adapter, and an OkHttp client with 30-second timeouts and two
 * interceptors.
 */
package com.calvenix.yanxun.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calvenix.yanxun.config.HeaderInterceptor;
import com.calvenix.yanxun.config.LoggingInterceptor;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.api.ApiEndpoints;
import com.calvenix.yanxun.model.api.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * volatile keeps another thread from seeing a half-built instance through the unlocked first
     * check.
     */
    private static volatile RetrofitClient instance;
    private Retrofit retrofit;
    private Gson gson;

    private RetrofitClient() {
        if (gson == null) {
            gson = new GsonBuilder().setLenient().create();
        }
        // A yanxun.api.baseUrl system property overrides the base URL; otherwise
        // ApiEndpoints.baseUrl is used.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("yanxun.api.baseUrl", ApiEndpoints.baseUrl))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private OkHttpClient createHttpClient() {
        // Interceptors run in the order they are added, so the logging interceptor sees each
        // request after the header interceptor has changed it.
        return new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(RmyhApplication.getContext()))
                .addInterceptor(new LoggingInterceptor(RmyhApplication.getContext()))
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        // Each call builds a new proxy from the shared Retrofit instance.
        return retrofit.create(ApiService.class);
    }
}
