/*
 * Lists the sub-categories fetched for one id and reports the one the user taps to the host. The
 * id arrives through the argument bundle built by instance and read in onCreate. onCreateView
 * wires the list and starts the request, and categoriesCallback then fills the list or shows a
 * status message. The request is kept in mCall so the base class can cancel it on destroy.
 */
package com.zallanex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallanex.R;
import com.zallanex.adapters.DistrictsAdapter;
import com.zallanex.custom.RecyclerItemClickListener;
import com.zallanex.objects.SubCategory;
import com.zallanex.response.SubCategoriesResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConstituencyFragment extends BaseFragment {
    private static final String TAG = "ConstituencyFragment";
    private RecyclerView mConstRecyclerView;
    private List<SubCategory> mConstituencies;
    private DistrictsAdapter mConstAdapter;
    private String mId;
    private TextView mStatusTextView;

    /**
     * Stores the id under the same "id" key that onCreate reads, so the value survives the
     * fragment being recreated from its arguments.
     */
    public static ConstituencyFragment instance(String subId) {
        ConstituencyFragment fragment = new ConstituencyFragment();
        Bundle args = new Bundle();
        args.putString("id", subId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_constituency, container, false);
        // The recycler view serves as the form, so showProgress swaps the list itself with the
        // spinner.
        setProgressAndForm(view.findViewById(R.id.const_recyclerview),
                (ProgressBar) view.findViewById(R.id.constituency_progress));
        mConstRecyclerView = (RecyclerView) view.findViewById(R.id.const_recyclerview);
        mStatusTextView = (TextView) view.findViewById(R.id.status_textview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mConstRecyclerView.setLayoutManager(layoutManager);

        mConstRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Log.i(TAG, "mConstRecyclerView onItemClick " + position);
                        // Taps map straight to adapter positions; the adapter is set only after a
                        // non-empty reply, so rows to tap exist only then.
                        SubCategory category = mConstAdapter.getItem(position);
                        mAppFragmentListener.onConstituencySelected(category.getId());
                    }
                })
        );
        // Runs on every view creation, so returning to this screen fetches the list again.
        getSubCategories();
        return view;
    }

    private void getSubCategories() {
        showProgress(true);
        Log.d(TAG, "Get Sub Category for: " + mId);
        // With no arguments mId stays null and is passed to the service as it is.
        Call<SubCategoriesResponse> subCategoriesCall = mAppFragmentListener.getAppService().getSubCategories(mId);
        subCategoriesCall.enqueue(categoriesCallback);
        mCall = subCategoriesCall;
    }

    Callback<SubCategoriesResponse> categoriesCallback = new Callback<SubCategoriesResponse>() {
        @Override
        public void onResponse(Call<SubCategoriesResponse> call, Response<SubCategoriesResponse> response) {
            showProgress(false);
            try {
                Log.i(TAG, getClass().getSimpleName() + " onResponse: code:" +
                        response.code() + ", response:" + response.body());
                // Only 200 counts as success; any other code, for example 404, logs the error body
                // and shows the data error message.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // A null body throws here and lands in the catch below, which reports an
                    // application error.
                    mConstituencies = response.body().getSubCategories();
                    // An empty list shows the status text and sets no adapter.
                    if(mConstituencies.size() == 0) {
                        mStatusTextView.setVisibility(View.VISIBLE);
                    } else {
                        mStatusTextView.setVisibility(View.GONE);
                        mConstAdapter = new DistrictsAdapter(getActivity(), mConstituencies);
                        mConstRecyclerView.setAdapter(mConstAdapter);
                    }
                } else {
                    String errorResponse = null;
                    if (response.errorBody() != null) {
                        // Reading the error body can throw IOException, which also falls to the
                        // catch below.
                        errorResponse = response.errorBody().string();
                    }
                    Log.i(TAG, getClass().getSimpleName() + " errorResponse:" + errorResponse);
                    mAppFragmentListener.notifyMessage(R.string.error_data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAppFragmentListener.notifyMessage(R.string.error_application);
            }
        }

        @Override
        public void onFailure(Call<SubCategoriesResponse> call, Throwable t) {
            if (call.isCanceled()) {
                // onDestroy cancelled it: the screen is gone.
                return;
            }
            Log.e(TAG, getClass().getSimpleName() + " onFailure: ", t);
            showProgress(false);
            // IOException is reported as no network; any other throwable is reported as a data
            // error.
            if (t instanceof IOException) {
                mAppFragmentListener.notifyMessage(R.string.error_no_network);
            } else {
                mAppFragmentListener.notifyMessage(R.string.error_data);
            }
        }
    };
}
