/*
 * Shared Retrofit holder tied to one base URL. getInstance reads the URL on every call and
 * rebuilds the client when it has changed, and create builds API interfaces from the current
 * instance.
 */
package com.obletia.digestionpatient.net;

import com.obletia.digestionpatient.network.api.PatientApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例。接口地址取 Java 系统属性 {@link #BASE_URL_PROPERTY}，未设置时为 PatientApiService.API_URL。
 */
public class RetrofitManager {

    public static final String BASE_URL_PROPERTY = "patient.api.url";

    private static RetrofitManager instance;
    private final Retrofit retrofit;
    private final String baseUrl;

    /**
     * Connect and read timeouts are both 15 seconds. Gson converts bodies, and RxJava2 adapts
     * calls to Observables.
     */
    private RetrofitManager(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so two threads cannot both build or replace the instance at once.
     */
    public static synchronized RetrofitManager getInstance() {
        String url = System.getProperty(BASE_URL_PROPERTY, PatientApiService.API_URL);
        // Example: with the property unset, url is API_URL and the first call builds an instance.
        // If the property is later set to another address, the next call sees a different baseUrl
        // and replaces the instance, while services created earlier keep the old address.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitManager(url);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
