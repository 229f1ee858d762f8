package com.zallanex.response;

import com.zallanex.objects.NewsItem;

import java.util.List;

public class NewsResponse {

    private List<NewsItem> news;

    public List<NewsItem> getNews() {
        return news;
    }
}
