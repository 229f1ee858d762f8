package com.zallanex.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallanex.R;
import com.zallanex.objects.Video;
import com.zallanex.util.AppUtil;

import java.util.List;

/**
 * Shows each video as NewsAdapter shows a news item with a YouTube link: the video part of
 * news_item.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private static final String TAG = "VideoAdapter";

    private Context mContext;

    private List<Video> mVideos;

    public VideoAdapter(Context context, List<Video> videos) {
        mContext = context;
        mVideos = videos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        view.findViewById(R.id.news_item_layout).setVisibility(View.GONE);
        view.findViewById(R.id.video_item_layout).setVisibility(View.VISIBLE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = mVideos.get(position);
        String videoImageUrl = "http://img.youtube.com/vi/%s/hqdefault.jpg";
        String videoId = AppUtil.getVideoId(video.getYoutubeUrl());
        if (videoId != null) {
            AppUtil.loadVideoImage(mContext, String.format(videoImageUrl, videoId), holder.mVideoItemImageView);
        }
        AppUtil.setHtmlText(video.getTitle(), holder.mVideoItemTitle);
        holder.mVideoItemTimestamp.setText(AppUtil.getCreatedDate(video.getTimestamp()));
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mVideoItemImageView;
        public final TextView mVideoItemTitle;
        public final TextView mVideoItemTimestamp;

        public ViewHolder(View view) {
            super(view);
            mVideoItemImageView = (ImageView) view.findViewById(R.id.imageview_video_item);
            mVideoItemTitle = (TextView) view.findViewById(R.id.textview_video_title);
            mVideoItemTimestamp = (TextView) view.findViewById(R.id.textview_video_time);
        }
    }
}
