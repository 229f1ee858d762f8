/*
 * Home screen: fetches the news list, shows the first three items in an auto-rotating pager with
 * dot indicators and the rest in a scrolling list, and opens the detail activity when an item is
 * tapped. getNews starts the request. newsCallback calls setData after any reply or failure that
 * is not a cancel. setData decides from the list size whether the pager is used and sets
 * isTopNewsEnabled for the list click handler. Between onResume and onPause a handler runs
 * changePageRunnable every three seconds to move the pager, and pull-to-refresh reruns the same
 * request.
 */
package com.zallanex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallanex.NewsDetailActivity;
import com.zallanex.R;
import com.zallanex.adapters.NewsAdapter;
import com.zallanex.custom.CustomAdView;
import com.zallanex.custom.RecyclerItemClickListener;
import com.zallanex.objects.NewsItem;
import com.zallanex.response.NewsResponse;
import com.zallanex.util.AppUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = "HomeFragment";
    /**
     * Number of leading items moved into the pager; it is also the cycle length of the
     * auto-rotation and the offset between list rows and positions in mNewsItems.
     */
    private static final int TOP_NEWS = 3;
    private RecyclerView mNewsRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Starts empty so setData can run after a failed first request and simply show the status
     * text.
     */
    private List<NewsItem> mNewsItems = new ArrayList<>();
    private NewsAdapter mNewsAdapter;
    private TextView mStatusTextView;
    private TopNewsAdapter mTopNewsAdapter;
    private ViewPager mViewPager;
    private LinearLayout mPageIndicator;
    private ImageView[] mPageIndicators;
    /**
     * Page count captured by setIndicators and used by onPageSelected to reset every dot.
     */
    private int mTopNewsCount;

    private View mPagerLayout;
    /**
     * Created with the fragment, so it posts to that thread's looper; changePageRunnable is
     * scheduled on it.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // home_form is the form that showProgress swaps with the spinner.
        setProgressAndForm(view.findViewById(R.id.home_form),
                (ProgressBar) view.findViewById(R.id.home_progress));

        mPagerLayout = view.findViewById(R.id.pager_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.pager_top_news);
        mPageIndicator = (LinearLayout)view.findViewById(R.id.pagerIndicator);
        mNewsRecyclerView = (RecyclerView) view.findViewById(R.id.home_news_recyclerview);
        mStatusTextView = (TextView) view.findViewById(R.id.status_textview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mNewsRecyclerView.setLayoutManager(layoutManager);

        mNewsRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Log.i(TAG, "mNewsRecyclerView onItemClick " + position);
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        // When the pager is in use the list shows mNewsItems from index TOP_NEWS
                        // on, so the tapped row is shifted back: with 5 items, list row 0 is item
                        // 3 and row 1 is item 4.
                        if(isTopNewsEnabled) {
                            intent.putExtra("newsPosition", position + TOP_NEWS);
                        } else {
                            intent.putExtra("newsPosition", position);
                        }
                        // The whole list goes with the index, so the position sent matches an
                        // entry in mNewsItems.
                        intent.putParcelableArrayListExtra("newsItems", (ArrayList<? extends Parcelable>) mNewsItems);
                        startActivity(intent);
                    }
                })
        );
        // A pull reruns getNews; the callback ends the refresh animation through stopRefreshing on
        // either a reply or a failure.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNews();
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccentIcons);
        // Kept in mAdView so the base class pauses, resumes and destroys it with the fragment.
        mAdView = new CustomAdView(getActivity(), mAppFragmentListener.getAppService(),
                (ImageView) view.findViewById(R.id.adView));
        getNews();
        return view;
    }

    /**
     * Written only by setData and read by the list click handler to choose the index offset.
     */
    boolean isTopNewsEnabled = false;

    private void setData() {
        // The status text shows only for an empty list; the list adapter is still set below, just
        // empty.
        if (mNewsItems.size() == 0) {
            mStatusTextView.setVisibility(View.VISIBLE);
        } else {
            mStatusTextView.setVisibility(View.GONE);
        }
        // With more than TOP_NEWS items, for example 5, the pager gets items 0 to 2 and the list
        // gets items 3 and 4; with 3 or fewer the pager is hidden and the list gets everything.
        if (mNewsItems.size() > TOP_NEWS) {
            mPagerLayout.setVisibility(View.VISIBLE);
            // Both adapters get subList views of mNewsItems, and the pager also keeps the full
            // list to send with page clicks.
            mTopNewsAdapter = new TopNewsAdapter(getActivity(), mNewsItems.subList(0, TOP_NEWS), mNewsItems);
            mViewPager.setAdapter(mTopNewsAdapter);
            mViewPager.setCurrentItem(0);
            mViewPager.addOnPageChangeListener(this);
            // Called after setCurrentItem(0), which matches the first dot that setIndicators marks
            // as selected.
            setIndicators();
            mNewsAdapter = new NewsAdapter(getActivity(), mNewsItems.subList(TOP_NEWS, mNewsItems.size()));
            mNewsRecyclerView.setAdapter(mNewsAdapter);
            isTopNewsEnabled = true;
        } else {
            mNewsAdapter = new NewsAdapter(getActivity(), mNewsItems);
            mNewsRecyclerView.setAdapter(mNewsAdapter);
            mPagerLayout.setVisibility(View.GONE);
            isTopNewsEnabled = false;
        }
    }

    private void stopRefreshing() {
        // Guarded so a normal load, where no pull happened, leaves the layout alone.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Get News
     */
    private void getNews() {
        // Shows the spinner for both the first load and pull refreshes; the new request replaces
        // mCall, so destroy cancels the latest one.
        showProgress(true);
        Log.d(TAG, "Get News for Home: ");
        Call<NewsResponse> newsCall = mAppFragmentListener.getAppService().getNews();
        newsCall.enqueue(newsCallback);
        mCall = newsCall;
    }

    Callback<NewsResponse> newsCallback = new Callback<NewsResponse>() {
        @Override
        public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
            // Both loading indicators are cleared before the body is read, so they stop even when
            // the code below throws.
            stopRefreshing();
            showProgress(false);
            try {
                Log.i(TAG, getClass().getSimpleName() + " onResponse: code:" +
                        response.code() + ", response:" + response.body());
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Only a 200 replaces the list; a null body throws and is caught below.
                    mNewsItems = response.body().getNews();
                } else {
                    String errorResponse = null;
                    if (response.errorBody() != null) {
                        errorResponse = response.errorBody().string();
                    }
                    Log.i(TAG, getClass().getSimpleName() + " errorResponse:" + errorResponse);
                    mAppFragmentListener.notifyMessage(R.string.error_data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAppFragmentListener.notifyMessage(R.string.error_application);
            }
            // Runs after success and after every error path, so on an error the previous list, or
            // the empty initial one, is drawn again.
            setData();
        }

        @Override
        public void onFailure(Call<NewsResponse> call, Throwable t) {
            if (call.isCanceled()) {
                // onDestroy cancelled it: the screen is gone.
                return;
            }
            Log.e(TAG, getClass().getSimpleName() + " onFailure: ", t);
            stopRefreshing();
            showProgress(false);
            // IOException is reported as no network and any other throwable as a data error; then
            // the current list is redrawn, as after an error reply.
            if (t instanceof IOException) {
                mAppFragmentListener.notifyMessage(R.string.error_no_network);
            } else {
                mAppFragmentListener.notifyMessage(R.string.error_data);
            }
            setData();
        }
    };



    /**
     * Builds one dot per pager page, each unselected with 4-pixel side margins, then marks the
     * first. removeAllViews runs first so a refresh does not stack old dots. setData calls this
     * only when the pager has TOP_NEWS pages, so index 0 exists.
     */
    private void setIndicators() {
        mPageIndicator.removeAllViews();
        mTopNewsCount = mTopNewsAdapter.getCount();
        mPageIndicators = new ImageView[mTopNewsCount];
        for(int i = 0; i < mTopNewsCount; i++) {
            mPageIndicators[i] = new ImageView(getActivity());
            mPageIndicators[i].setImageDrawable(getResources().getDrawable(R.drawable.dot_unselected));
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT,
                            ViewPager.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 0, 4, 0);
            mPageIndicator.addView(mPageIndicators[i], layoutParams);
        }
        mPageIndicators[0].setImageDrawable(getResources().getDrawable(R.drawable.dot_selected));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot and then marks the one for the selected page, so exactly one dot shows
        // as selected.
        for(int i = 0; i < mTopNewsCount; i++) {
            mPageIndicators[i].setImageDrawable(getResources().getDrawable(R.drawable.dot_unselected));
        }
        mPageIndicators[position].
                setImageDrawable(getResources().getDrawable(R.drawable.dot_selected));
        if (position + 1 == mTopNewsCount) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pager pages for the top items. These are the first TOP_NEWS entries of the full list, so a
     * page position is also the item's index in the full list sent on click.
     */
    private class TopNewsAdapter extends PagerAdapter {
        private List<NewsItem> mTopNewsItems;
        private List<NewsItem> mNewsItems;
        private Context mContext;

        public TopNewsAdapter(Context context, List<NewsItem> topNews, List<NewsItem> newsItems){
            mContext = context;
            mTopNewsItems = topNews;
            mNewsItems = newsItems;
        }
        @Override
        public int getCount() {
            return mTopNewsItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.top_news_item, container, false);
            final NewsItem newsItem = mTopNewsItems.get(position);
            ImageView newsImageView = (ImageView) itemView.findViewById(R.id.imageview_top_news_item);
            ImageView videoView = (ImageView) itemView.findViewById(R.id.imageview_news_video_icon);

            // Items with a video link show the play icon and a thumbnail built from the video id;
            // if no id can be read, no image is loaded.
            if(!TextUtils.isEmpty(newsItem.getYoutubeLink())) {
                videoView.setVisibility(View.VISIBLE);
                String youtubeImageUrl = "http://img.youtube.com/vi/%s/hqdefault.jpg";
                String videoId = AppUtil.getVideoId(newsItem.getYoutubeLink());
                if(videoId != null) {
                    AppUtil.loadVideoImage(mContext, String.format(youtubeImageUrl, videoId), newsImageView);
                }
            } else {
                videoView.setVisibility(View.GONE);
                // Items without a video load their image URL, with the app logo as the
                // placeholder.
                AppUtil.loadNewsImage(mContext, newsItem.getImageUrl(), R.mipmap.naa_varthalu_logo_2, newsImageView);
            }
            TextView titleTextView = (TextView) itemView.findViewById(R.id.textview_top_news_title);
            AppUtil.setHtmlText(newsItem.getTitle(), titleTextView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i(TAG, "mTopNewsViewPager onItemClick " + position);
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("newsPosition", position);
                    intent.putParcelableArrayListExtra("newsItems", (ArrayList<? extends Parcelable>) mNewsItems);
                    startActivity(intent);
                }
            });
            // The page must be added to the container here; the same view is returned as the key
            // that destroyItem later removes.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the rotation three seconds after the screen comes back; onPause removes the
        // pending post so it stops while the screen is hidden.
        changePage(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(changePageRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cleared on destroy so that no pending post is left after the fragment is gone.
        mHandler.removeCallbacks(changePageRunnable);
    }

    private void changePage(long milis) {
        mHandler.postDelayed(changePageRunnable, milis);
    }

    /**
     * Next page for the rotation; it is kept across pauses, so rotation resumes where it stopped.
     */
    int count = 0;

    Runnable changePageRunnable = new Runnable() {
        @Override
        public void run() {
            // Cycles 0, 1, 2: after page 2 is shown count becomes 3, and the next run resets it to
            // 0 and shows page 0 again.
            if (count == TOP_NEWS) {
                count = 0;
            }
            mViewPager.setCurrentItem(count);
            count++;
            // Reposts itself every 3000 ms until onPause or onDestroy removes it.
            changePage(3000);
        }
    };
}
