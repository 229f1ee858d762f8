/*
 * Binds NewsItem objects into news_item rows, each of which holds two alternative layouts: one for
 * a video and one for an ordinary story. onBindViewHolder chooses the video layout when the item
 * has a non-empty YouTube link and the story layout otherwise. It shows the chosen layout, hides
 * the other, then fills its image, HTML-rendered title and timestamp through AppUtil helpers.
 */
package com.zallanex.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallanex.R;
import com.zallanex.objects.NewsItem;
import com.zallanex.util.AppPreferences;
import com.zallanex.util.AppUtil;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private static final String TAG = "NewsAdapter";

    private Context mContext;

    private List<NewsItem> mNewsItems;

    private AppPreferences mAppPreferences;

    public NewsAdapter(Context context, List<NewsItem> newsItems) {
        mContext = context;
        mNewsItems = newsItems;
        mAppPreferences = new AppPreferences(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // to hold the view for the list layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // gets the single item
        NewsItem item = mNewsItems.get(position);

        // display logic for youtube video
        if (!TextUtils.isEmpty(item.getYoutubeLink())) {
            // Both layouts exist in every row, so each branch sets both visibilities. Otherwise a
            // recycled row would keep the layout of the item it showed before.
            holder.mNewsItemLayout.setVisibility(View.GONE);
            holder.mVideoItemLayout.setVisibility(View.VISIBLE);
            // The %s receives the video id extracted from the link, giving the address of that
            // video's thumbnail on YouTube's image host.
            String videoImageUrl = "http://img.youtube.com/vi/%s/hqdefault.jpg";
            String videoId = AppUtil.getVideoId(item.getYoutubeLink());
            // When no id can be extracted, no image load is started and the image view is left as
            // it was.
            if (videoId != null) {
                AppUtil.loadVideoImage(mContext, String.format(videoImageUrl, videoId), holder.mVideoItemImageView);
            }
            AppUtil.setHtmlText(item.getTitle(), holder.mVideoItemTitle);
            holder.mVideoItemTimestamp.setText(AppUtil.getCreatedDate(item.getTimestamp()));
        } else { // generic news display logic
            holder.mNewsItemLayout.setVisibility(View.VISIBLE);
            holder.mVideoItemLayout.setVisibility(View.GONE);
            // loads the news image with a fallback logo resource
            AppUtil.loadNewsImage(mContext, item.getImageUrl(), R.mipmap.naa_varthalu_logo_2, holder.mItemImageView);
            AppUtil.setHtmlText(item.getTitle(), holder.mItemTitle);
            AppUtil.setHtmlText(item.getDescription(), holder.mItemDescription);
            // News rows format the timestamp with getDisplayTime, whereas video rows use
            // getCreatedDate, so the two kinds go through different AppUtil formatters.
            holder.mItemTimestamp.setText(AppUtil.getDisplayTime(item.getTimestamp()));
        }
    }

    @Override
    public int getItemCount() {
        // returns total items
        return mNewsItems.size();
    }

    /**
     * Position-based lookup into the same list the adapter binds; an out-of-range position throws
     * from List.get.
     */
    public NewsItem getItem(int position) {
        return mNewsItems.get(position);
    }

    /**
     * Holds the views of both layouts; each bind updates only the set belonging to the layout it
     * makes visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View mNewsItemLayout;
        public final ImageView mItemImageView;
        public final TextView mItemTitle;
        public final TextView mItemDescription;
        public final TextView mItemTimestamp;

        public final View mVideoItemLayout;
        public final ImageView mVideoItemImageView;
        public final TextView mVideoItemTitle;
        public final TextView mVideoItemTimestamp;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // assigns all views from layout
            mNewsItemLayout = view.findViewById(R.id.news_item_layout);
            mItemImageView = (ImageView) view.findViewById(R.id.imageview_news_item);
            mItemTitle = (TextView) view.findViewById(R.id.textview_news_title);
            mItemDescription = (TextView) view.findViewById(R.id.textview_news_desc);
            mItemTimestamp = (TextView) view.findViewById(R.id.textview_news_time);

            // assigns all views from layout
            mVideoItemLayout = view.findViewById(R.id.video_item_layout);
            mVideoItemImageView = (ImageView) view.findViewById(R.id.imageview_video_item);
            mVideoItemTitle = (TextView) view.findViewById(R.id.textview_video_title);
            mVideoItemTimestamp = (TextView) view.findViewById(R.id.textview_video_time);
        }

        @Override
        public String toString() {
            // Reports the news title view even for video rows, whose title is written to
            // mVideoItemTitle instead.
            return super.toString() + " '" + mItemTitle.getText() + "'";
        }
    }
}
