package com.zallanex.objects;

public class Banner {

    private String image;

    public String getImage() {
        return image;
    }
}
