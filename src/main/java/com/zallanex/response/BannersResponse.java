package com.zallanex.response;

import com.zallanex.objects.Banner;

import java.util.List;

public class BannersResponse {

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
