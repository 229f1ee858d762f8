/*
 * Builds the Retrofit client for AppService and holds the base addresses from which server and
 * image URLs are built. The API base can be replaced at run time through the system property
 * newsapp.api.url, falling back to BASE_URL. The image bases are constants joined to file names by
 * callers, as CustomAdView does with BASE_BANNER_URL.
 */
package com.zallanex.api;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppApi {
    public static final String BASE_URL = "http://203.0.113.10:8080/newsapp/api/";
    public static final String BASE_IMAGE_URL = "http://news.example/admin/uploads/images/";
    public static final String BASE_NEWS_URL = "http://news.example/admin/uploads/images/newsitem/";
    public static final String BASE_BANNER_URL = "http://news.example/admin/uploads/images/banners/";

    public static AppService createAppService(Context context) {
        OkHttpClient httpClient = new OkHttpClient.Builder().build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(System.getProperty("newsapp.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient);

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(AppService.class);
    }
}
