package com.zallanex.response;

import com.zallanex.objects.Video;

import java.util.List;

public class VideosResponse {

    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }
}
