package com.zallanex.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item. Parcelable, so the whole list can travel to NewsDetailActivity in an Intent.
 */
public class NewsItem implements Parcelable {

    private String title;
    private String description;
    private String imageUrl;
    private String youtubeLink;
    private String timestamp;

    protected NewsItem(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        youtubeLink = in.readString();
        timestamp = in.readString();
    }

    public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(youtubeLink);
        dest.writeString(timestamp);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
