/*
 * Fetches banner records once at construction and rotates their images through one ImageView, five
 * seconds apart, on the thread that created the Handler. Tapping the image opens the news site in
 * a browser. The owner drives the cycle: pause stops it, resume restarts it from the current
 * position, and destroy cancels the fetch and stops everything.
 */
package com.zallanex.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zallanex.api.AppApi;
import com.zallanex.api.AppService;
import com.zallanex.objects.Banner;
import com.zallanex.response.BannersResponse;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Custom Ad View for loading banners
 */
public class CustomAdView {
    private static final String TAG = "CustomAdView";

    private Context mContext;
    private AppService appService;

    /**
     * Index of the next banner to show. It wraps to 0 after the last one, so with three banners it
     * runs 0, 1, 2, 0.
     */
    int count;

    private ImageView imageView;

    private List<Banner> banners;

    private Handler mHandler;

    private Call<BannersResponse> mBannersCall;

    public CustomAdView(Context context, AppService appService, ImageView imageView) {
        this.banners = new ArrayList<>();
        this.count = 0;

        this.mContext = context;
        this.appService = appService;
        this.imageView = imageView;
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://news.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                mContext.startActivity(i);
            }
        });

        mHandler = new Handler();
        // The request starts immediately, but the rotation begins only in the callback, once
        // banners have arrived.
        mBannersCall = appService.getBanners();
        mBannersCall.enqueue(bannersCallback);
    }

    public void pause() {
        mHandler.removeCallbacks(bannerRunnable);
    }

    public void resume() {
        setImage(0);
    }

    public void destroy() {
        // An answer after this would start a cycle that nothing stops.
        mBannersCall.cancel();
        mHandler.removeCallbacks(bannerRunnable);
        imageView.setOnClickListener(null);
    }

    private void setImage(long timeout) {
        // resume() and the banners' answer both start the cycle; only one may run.
        mHandler.removeCallbacks(bannerRunnable);
        mHandler.postDelayed(bannerRunnable, timeout);
    }

    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            // With no banners yet, the runnable does nothing and does not reschedule itself. A
            // resume before the response therefore shows nothing until the response calls
            // setImage.
            if (banners.size() > 0) {
                Picasso.with(mContext)
                        .load(AppApi.BASE_BANNER_URL + banners.get(count).getImage() + "?" + System.currentTimeMillis())
                        .into(imageView);

                count++;

                if (count >= banners.size()) {
                    count = 0;
                }

                setImage(5000);
            }
        }
    };

    Callback bannersCallback = new Callback<BannersResponse>() {
        @Override
        public void onResponse(Call<BannersResponse> call, Response<BannersResponse> response) {
            try {
                Log.i(TAG, getClass().getSimpleName() + " onResponse: code:" + response.code() + ", response:" + response.body());
                // Only a 200 reply replaces the banner list. Any other status, an exception thrown
                // here or a network failure leaves the old list, possibly empty, in place.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    banners = response.body().getBanners();
                    // call after getting responses
                    setImage(0);
                } else {
                    String errorResponse = null;
                    if (response.errorBody() != null) {
                        errorResponse = response.errorBody().string();
                    }
                    Log.i(TAG, getClass().getSimpleName() + " errorResponse:" + errorResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<BannersResponse> call, Throwable t) {
            Log.e(TAG, getClass().getSimpleName() + " onFailure: ", t);
        }
    };
}
