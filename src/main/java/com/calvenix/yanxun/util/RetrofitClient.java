package com.calvenix.yanxun.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calvenix.yanxun.config.HeaderInterceptor;
import com.calvenix.yanxun.config.LoggingInterceptor;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.api.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static RetrofitClient instance;
    private Retrofit retrofit;
    private Gson gson;

    private RetrofitClient() {
        if (gson == null) {
            gson = new GsonBuilder().d().j();
        }
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.eduapp.example/")
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .b(30L, TimeUnit.SECONDS)
                .c(30L, TimeUnit.SECONDS)
                .a(30L, TimeUnit.SECONDS)
                .a(new HeaderInterceptor(RmyhApplication.getContext()))
                .a(new LoggingInterceptor(RmyhApplication.getContext()))
                .c();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                instance = new RetrofitClient();
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        ApiService apiService = retrofit.create(ApiService.class);
        return apiService;
    }
}
