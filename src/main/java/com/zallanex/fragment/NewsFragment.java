/*
 * Shows a pull-to-refresh list of news items for one constituency and opens each item as a video
 * or a detail screen. The id given to instance() travels through the fragment arguments to
 * onCreate, and getNews() passes it to the app service. getNews() runs once when the view is built
 * and again on every swipe. Its callback replaces mNewsItems only on an HTTP 200 reply, and then
 * setData() rebuilds the adapter. Clicks read mNewsItems by position, so the list and the adapter
 * must stay the same list.
 */
package com.zallanex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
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

public class NewsFragment extends BaseFragment {

    private static final String TAG = "NewsFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mNewsRecyclerView;

    private NewsAdapter mNewsAdapter;

    private TextView mStatusTextView;

    private String constituencyId;

    /**
     * Request code for the standalone player; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int REQ_START_STANDALONE_PLAYER = 1;

    public static final int REQ_RESOLVE_SERVICE_MISSING = 2;

    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";


    /**
     * Starts empty rather than null, so setData() and clicks work before the first reply and show
     * the empty status text.
     */
    private List<NewsItem> mNewsItems = new ArrayList<NewsItem>();

    public NewsFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the id in the arguments Bundle under "constituencyId", which the framework restores
     * when it recreates the fragment; onCreate reads it back under the same key.
     */
    public static NewsFragment instance(String constituencyId) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("constituencyId", constituencyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments constituencyId stays null, and getNews() sends that null to the
        // service unchanged.
        if (getArguments() != null) {
            constituencyId = getArguments().getString("constituencyId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        setProgressAndForm(rootView.findViewById(R.id.news_form), (ProgressBar) rootView.findViewById(R.id.news_progress));
        mNewsRecyclerView = (RecyclerView) rootView.findViewById(R.id.news_recyclerview);
        mStatusTextView = (TextView) rootView.findViewById(R.id.status_textview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mNewsRecyclerView.setLayoutManager(layoutManager);

        mNewsRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Log.i(TAG, "mNewsRecyclerView onItemClick " + position);
                        // The position indexes mNewsItems, which is the same list the adapter was
                        // built from in setData(), so row N maps to item N.
                        NewsItem newsItem = mNewsItems.get(position);
                        if (!TextUtils.isEmpty(newsItem.getYoutubeLink())) {
                            // A non-empty link can still yield no id, and that case falls to the
                            // "not a valid" message below.
                            String videoId = AppUtil.getVideoId(newsItem.getYoutubeLink());
                            if(videoId != null) {
                                // Builds a player intent that starts at 0 ms, without autoplay and
                                // in full-screen mode (lightbox off).
                                Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), DEVELOPER_KEY,
                                        videoId, 0, false, false);
                                // Launching an intent that no activity can handle would throw, so
                                // the check is done first.
                                if (canResolveIntent(intent)) {
                                    // This is started on the host activity, so the result reaches
                                    // this fragment's onActivityResult only if the activity passes
                                    // it on.
                                    getActivity().startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
                                } else {
                                    // Could not resolve the intent - must need to install or update the YouTube API service.
                                    YouTubeInitializationResult.SERVICE_MISSING
                                            .getErrorDialog(getActivity(), REQ_RESOLVE_SERVICE_MISSING).show();
                                }
                            } else {
                                mAppFragmentListener.notifyMessage("Not a valid youtube video. Cannot open the video");
                            }
                        } else {
                            // Items without a video link open the detail screen with the whole
                            // list and the tapped index, for example position 3 of 10.
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("newsPosition", position);
                            // The raw cast needs mNewsItems to be an ArrayList at run time, and
                            // its elements must be Parcelable to go into the extra.
                            intent.putParcelableArrayListExtra("newsItems", (ArrayList) mNewsItems);
                            startActivity(intent);
                        }
                    }
                })
        );


        // A swipe runs a fresh request; stopRefreshing() in the callbacks hides the spinner again.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getNews();
                    }
                }
        );

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccentIcons);


        mAdView = new CustomAdView(getActivity(), mAppFragmentListener.getAppService(), (ImageView) rootView.findViewById(R.id.adView));
        // Loads on every view creation, so returning from the back stack fetches the news again.
        getNews();
        return rootView;
    }

    /**
     * Called after every reply or failure; with 0 items the status text shows, otherwise it is
     * hidden.
     */
    private void setData() {
        if (mNewsItems.size() == 0) {
            mStatusTextView.setVisibility(View.VISIBLE);
        } else {
            mStatusTextView.setVisibility(View.GONE);
        }
        // A new adapter is built each time because mNewsItems may now point to a different list
        // object than the one the old adapter held.
        mNewsAdapter = new NewsAdapter(getActivity(), mNewsItems);
        mNewsRecyclerView.setAdapter(mNewsAdapter);
    }


    /**
     * Only switches the spinner off if it is on, so a load started by onCreateView leaves the
     * layout as it is.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getNews() {
        showProgress(true);
        Log.d(TAG, "Get News for Sub Category: " + constituencyId );
        // Each call replaces the one kept in mCall, so only the latest request is held there.
        Call<NewsResponse> newsCall = mAppFragmentListener.getAppService().getNewsBySubCategory(constituencyId);
        newsCall.enqueue(newsCallback);
        mCall = newsCall;

    }


    /**
     * Both branches turn off the spinner and progress, then call setData(), so the screen never
     * stays in a loading state.
     */
    Callback<NewsResponse> newsCallback =
            new Callback<NewsResponse>() {
        @Override
        public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
            stopRefreshing();
            showProgress(false);
            try {
                Log.i(TAG, this.getClass().getSimpleName() + " onResponse: code:" + response.code() + ", response:" + response.body());
                // Only exactly 200 replaces the list; any other code, including other 2xx codes
                // such as 204, keeps the previous items and shows error_data.
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    mNewsItems = response.body().getNews();
                } else {
                    // The error body is read only to log it; reading it may throw an IOException,
                    // which the catch below handles.
                    String errorResponse = null;
                    if (response.errorBody() != null) {
                        errorResponse = response.errorBody().string();
                    }
                    Log.i(TAG, this.getClass().getSimpleName() + " errorResponse:" + errorResponse);
                    mAppFragmentListener.notifyMessage(R.string.error_data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception here, for example from reading the error body, shows
                // error_application and still falls through to setData() with the old list.
                mAppFragmentListener.notifyMessage(R.string.error_application);
            }
            setData();
        }

        @Override
        public void onFailure(Call<NewsResponse> call, Throwable t) {
            if (call.isCanceled()) {
                // onDestroy cancelled it: the screen is gone.
                return;
            }
            Log.e(TAG, this.getClass().getSimpleName() + " onFailure: ", t);
            stopRefreshing();
            showProgress(false);
            // Retrofit reports network problems such as timeouts or no connection as IOException,
            // which maps to the no-network message; other errors, such as response parsing
            // problems, map to error_data.
            if(t instanceof IOException) {
                mAppFragmentListener.notifyMessage(R.string.error_no_network);
            } else {
                mAppFragmentListener.notifyMessage(R.string.error_data);
            }
            setData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Results with other request codes, including the service-missing dialog's, pass through
        // without action here.
        if(requestCode == REQ_START_STANDALONE_PLAYER) {
            if(resultCode != Activity.RESULT_OK) {
                // Any result other than RESULT_OK, such as a cancel, is turned into the player's
                // failure reason; a recoverable reason gets the library's dialog, and any other
                // reason gets a toast.
                YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
                if (errorReason.isUserRecoverableError()) {
                    errorReason.getErrorDialog(getActivity(), 0).show();
                } else {
                    Toast.makeText(getActivity(),
                            "Unable to play video at this moment", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private boolean canResolveIntent(Intent intent) {
        // Flags 0 query all matching activities; one or more matches means the player can start.
        List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }


    /**
     * Returns the parsed value, or the default for null, empty or non-numeric text: "12" gives 12,
     * while "abc" with default 5 gives 5.
     */
    private int parseInt(String intStr, int defaultValue) {
        if (!TextUtils.isEmpty(intStr)) {
            try {
                defaultValue = Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defaultValue;
    }

}
