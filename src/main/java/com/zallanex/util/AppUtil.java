package com.zallanex.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zallanex.api.AppApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the adapters and screens: YouTube ids, image loading, HTML text and times.
 */
public class AppUtil {

    private static final String TAG = "AppUtil";

    private static final Pattern VIDEO_ID_PATTERN =
            Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/)([A-Za-z0-9_-]{11})");

    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The 11-character id of a youtu.be/ID, watch?v=ID or embed/ID link; null when it has none.
     */
    public static String getVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID_PATTERN.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The image view keeps what it shows until the thumbnail has loaded, and when it fails.
     */
    public static void loadVideoImage(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url).noPlaceholder().into(imageView);
    }

    /**
     * Loads AppApi.BASE_NEWS_URL + imageName; the placeholder shows while loading, on failure and
     * when the item has no image.
     */
    public static void loadNewsImage(Context context, String imageName, int placeholderRes, ImageView imageView) {
        if (TextUtils.isEmpty(imageName)) {
            imageView.setImageResource(placeholderRes);
        } else {
            Picasso.with(context).load(AppApi.BASE_NEWS_URL + imageName)
                    .placeholder(placeholderRes).error(placeholderRes).into(imageView);
        }
    }

    public static void setHtmlText(String html, TextView textView) {
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }

    /**
     * Relative time such as "2 hours ago"; a timestamp that can't be read is returned as it is.
     */
    public static String getDisplayTime(String timestamp) {
        Date date = parse(timestamp);
        if (date == null) {
            return timestamp;
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * The day such as "12 Dec 2026"; a timestamp that can't be read is returned as it is.
     */
    public static String getCreatedDate(String timestamp) {
        Date date = parse(timestamp);
        if (date == null) {
            return timestamp;
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    private static Date parse(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US).parse(timestamp);
        } catch (ParseException e) {
            Log.w(TAG, "Unreadable timestamp: " + timestamp);
            return null;
        }
    }
}
