/*
 * Declares the news server's read-only JSON endpoints as Retrofit calls: categories, subcategories
 * of one category, all news, news of one subcategory, videos and banners. Each method returns an
 * unstarted Call, which the caller runs with execute or enqueue and which Gson converts into the
 * matching response class.
 */
package com.zallanex.api;

import com.zallanex.response.BannersResponse;
import com.zallanex.response.CategoriesResponse;
import com.zallanex.response.NewsResponse;
import com.zallanex.response.SubCategoriesResponse;
import com.zallanex.response.VideosResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit interface
 */
public interface AppService {
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @GET("categories")
    Call<CategoriesResponse> getCategories();

    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @GET("subcategories")
    Call<SubCategoriesResponse> getSubCategories(@Query("categoryid") String categoryId);

    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @GET("news")
    Call<NewsResponse> getNews();

    /**
     * Uses the same news path as getNews and adds the id as the subcategoryid query parameter;
     * Retrofit omits the parameter when the argument is null.
     */
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @GET("news")
    Call<NewsResponse> getNewsBySubCategory(@Query("subcategoryid") String subCategoryId);

    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @GET("videos")
    Call<VideosResponse> getVideos();

    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @GET("banners")
    Call<BannersResponse> getBanners();
}
