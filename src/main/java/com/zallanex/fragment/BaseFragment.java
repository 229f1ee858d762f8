/*
 * Base class for the app's screens that holds what they share: the host listener, a form and
 * spinner pair, an optional ad view and the latest network request. Subclasses register their form
 * and spinner with setProgressAndForm before calling showProgress, which swaps the two. The host
 * is cast to AppFragmentListener at attach time. The lifecycle overrides pause, resume and destroy
 * the ad view, and onDestroy also cancels the pending request.
 */
package com.zallanex.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import com.zallanex.AppFragmentListener;
import com.zallanex.custom.CustomAdView;

import retrofit2.Call;

public class BaseFragment extends Fragment {
    /**
     * The content shown when no work is running; it is set through setProgressAndForm and hidden
     * while the spinner shows.
     */
    protected View mForm;
    protected ProgressBar mProgressBar;

    // helper variable to know if progress is displayed or not
    protected boolean mProcessing = false;
    /**
     * Null unless a subclass creates one; the lifecycle overrides below skip it when null.
     */
    protected CustomAdView mAdView;
    // The screen's latest request; cancelled at destroy, so no answer reaches a screen that is gone.
    protected Call<?> mCall;

    /**
     * Must be called, usually from onCreateView, before showProgress can change any view; until
     * then showProgress only records the flag.
     */
    public void setProgressAndForm(View formView, ProgressBar progressBar) {
        mForm = formView;
        mProgressBar = progressBar;
    }

    /**
     * Shows the spinner and hides the form when show is true, and does the reverse when false.
     * Visibility is set at once and then the alpha fades; each end listener sets the same
     * visibility again so the final state holds after the fade.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show) {
        // Recorded before the null check, so the flag follows each request even when no views are
        // registered.
        mProcessing = show;
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (mForm == null || mProgressBar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mForm.setVisibility(show ? View.GONE : View.VISIBLE);
            mForm.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mForm.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressBar.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            mForm.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public void onBackKeyPressed() {

    }

    public void onActivityResultCustom(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Set in onAttach; subclasses use it for the app service and for user messages.
     */
    AppFragmentListener mAppFragmentListener;

    /**
     * Both attach overloads make the same cast, so a host that does not implement
     * AppFragmentListener fails at attach with a message naming the host, not later at first use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mAppFragmentListener = (AppFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AppFragmentListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mAppFragmentListener = (AppFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AppFragmentListener");
        }
    }

    /**
     * Ties the ad view to the fragment lifecycle so it pauses, resumes and is torn down with the
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
