/*
 * Shows a pull-to-refresh list of videos and plays the tapped one in the standalone YouTube
 * player. getVideos() runs when the view is built and on every swipe, and its callback replaces
 * mVideos only on an HTTP 200 reply before setData() rebuilds the adapter. Clicks read mVideos by
 * position, so the adapter must be built from that same list. When the player exits without
 * success, onActivityResult turns its result into a dialog or a toast.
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
import com.zallanex.R;
import com.zallanex.adapters.VideoAdapter;
import com.zallanex.custom.CustomAdView;
import com.zallanex.custom.RecyclerItemClickListener;
import com.zallanex.objects.Video;
import com.zallanex.response.VideosResponse;
import com.zallanex.util.AppUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosFragment extends BaseFragment {

    private static final String TAG = "VideosFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mVideosRecyclerView;

    private VideoAdapter mVideoAdapter;

    private TextView mStatusTextView;

    public static final int REQ_START_STANDALONE_PLAYER = 1;

    public static final int REQ_RESOLVE_SERVICE_MISSING = 2;

    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";


    /**
     * Starts empty so setData() and taps work before any reply arrives.
     */
    private List<Video> mVideos = new ArrayList<Video>();

    public VideosFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so the fragment has no arguments Bundle and onCreate reads nothing from
     * it.
     */
    public static VideosFragment instance() {
        return new VideosFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        setProgressAndForm(rootView.findViewById(R.id.videos_form), (ProgressBar) rootView.findViewById(R.id.videos_progress));
        mVideosRecyclerView = (RecyclerView) rootView.findViewById(R.id.videos_recyclerview);
        mStatusTextView = (TextView) rootView.findViewById(R.id.status_textview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mVideosRecyclerView.setLayoutManager(layoutManager);

        mVideosRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Log.i(TAG, "mVideosRecyclerView onItemClick " + position);
                        // The position indexes mVideos, the list handed to the adapter in
                        // setData().
                        Video video = mVideos.get(position);
                        String videoUrl = video.getYoutubeUrl();
                        // Every tap goes to the player; a URL that yields no id shows the "not a
                        // valid" message instead.
                        String videoId = AppUtil.getVideoId(videoUrl);
                        if(videoId != null) {
                            // Starts at 0 ms, without autoplay and in full-screen mode (lightbox
                            // off).
                            Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), DEVELOPER_KEY,
                                    videoId, 0, false, false);
                            if (canResolveIntent(intent)) {
                                // This is started on the host activity, so the result comes back
                                // here only if the activity forwards it.
                                getActivity().startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
                            } else {
                                // Could not resolve the intent - must need to install or update the YouTube API service.
                                YouTubeInitializationResult.SERVICE_MISSING
                                        .getErrorDialog(getActivity(), REQ_RESOLVE_SERVICE_MISSING).show();
                            }
                        } else {
                            mAppFragmentListener.notifyMessage("Not a valid youtube video. Cannot open the video");
                        }
                    }
                })
        );


        // A swipe fetches the list again; the callbacks switch the spinner off.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getVideos();
                    }
                }
        );

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccentIcons);


        mAdView = new CustomAdView(getActivity(), mAppFragmentListener.getAppService(), (ImageView) rootView.findViewById(R.id.adView));
        // Fetches again each time the view is created.
        getVideos();
        return rootView;
    }

    /**
     * Runs after every reply or failure; 0 videos shows the status text, and any other count hides
     * it.
     */
    private void setData() {
        if (mVideos.size() == 0) {
            mStatusTextView.setVisibility(View.VISIBLE);
        } else {
            mStatusTextView.setVisibility(View.GONE);
        }
        // A new adapter is made because mVideos may have been replaced by a new list from the
        // reply.
        mVideoAdapter = new VideoAdapter(getActivity(), mVideos);
        mVideosRecyclerView.setAdapter(mVideoAdapter);
    }


    /**
     * Only clears the spinner when a swipe turned it on.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getVideos() {
        showProgress(true);
        Call<VideosResponse> videosCall = mAppFragmentListener.getAppService().getVideos();
        videosCall.enqueue(videosCallback);
        // Kept in the inherited mCall field, which holds only the latest request.
        mCall = videosCall;
    }


    /**
     * Both paths reset the spinner and progress and end in setData(), so the list always reflects
     * mVideos.
     */
    Callback<VideosResponse> videosCallback =
            new Callback<VideosResponse>() {
        @Override
        public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
            stopRefreshing();
            showProgress(false);
            try {
                Log.i(TAG, this.getClass().getSimpleName() + " onResponse: code:" + response.code() + ", response:" + response.body());
                // Only a 200 reply replaces mVideos; any other code keeps the old videos, shows
                // error_data and logs the error body.
                if(response.code() == HttpURLConnection.HTTP_OK) {
                    mVideos = response.body().getVideos();
                } else {
                    String errorResponse = null;
                    if (response.errorBody() != null) {
                        errorResponse = response.errorBody().string();
                    }
                    Log.i(TAG, this.getClass().getSimpleName() + " errorResponse:" + errorResponse);
                    mAppFragmentListener.notifyMessage(R.string.error_data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAppFragmentListener.notifyMessage(R.string.error_application);
            }
            // Runs after both the success branch and the catch branch, so even after an exception
            // the old list is shown again.
            setData();
        }

        @Override
        public void onFailure(Call<VideosResponse> call, Throwable t) {
            if (call.isCanceled()) {
                // onDestroy cancelled it: the screen is gone.
                return;
            }
            Log.e(TAG, this.getClass().getSimpleName() + " onFailure: ", t);
            stopRefreshing();
            showProgress(false);
            // An IOException means the request never completed, as with no connection, so it gets
            // the no-network message; any other error gets error_data.
            if(t instanceof IOException) {
                mAppFragmentListener.notifyMessage(R.string.error_no_network);
            } else {
                mAppFragmentListener.notifyMessage(R.string.error_data);
            }
            // On failure mVideos is unchanged, so the previous list, or the empty status text,
            // stays visible.
            setData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Other request codes, and RESULT_OK, need no handling here.
        if(requestCode == REQ_START_STANDALONE_PLAYER) {
            if(resultCode != Activity.RESULT_OK) {
                // The player's result is turned into a reason; a user-recoverable reason gets the
                // library's dialog, and any other reason gets a toast.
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

    /**
     * True when one or more activities can handle the intent, which guards against starting an
     * intent nothing can handle.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }


    /**
     * Gives the parsed number, or defaultValue for null, empty or bad text: "7" gives 7, while
     * "x7" gives the default.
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
