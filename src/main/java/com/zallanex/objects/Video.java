package com.zallanex.objects;

public class Video {

    private String title;
    private String youtubeUrl;
    private String timestamp;

    public String getTitle() {
        return title;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
