/*
 * Base activity that implements the fragment host contract. It creates preferences and a Handler
 * in onCreate and builds the API service in onStart, or on the first getAppService call if that
 * comes sooner. It forwards the ad view lifecycle and manages one snackbar at a time, anchored to
 * mParentLayout. Progress display swaps a form view for a progress bar, both registered through
 * setProgressAndForm. Permission requests map the class's numeric codes to Android permission
 * names. Both immediate grants and system responses funnel into onPermissionResult, which
 * subclasses override to act on them.
 */
package com.zallanex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zallanex.api.AppApi;
import com.zallanex.api.AppService;
import com.zallanex.custom.CustomAdView;
import com.zallanex.util.AppPreferences;

public class BaseActivity extends AppCompatActivity implements AppFragmentListener {
    private static final String TAG = "BaseActivity";
    /**
     * These codes also serve as permission request codes. They must stay distinct and fit in 16
     * bits, which requestPermissions requires.
     */
    public static final int PERMISSIONS_WIFI = 1456;
    public static final int PERMISSIONS_LOCATION = 1458;
    public static final int PERMISSIONS_CAMERA = 1963;
    public static final int PERMISSIONS_READ_STORAGE = 5691;
    public static final int PERMISSIONS_WRITE_STORAGE = 5692;

    protected Handler mHandler;
    protected CustomAdView mAdView;
    /**
     * Rebuilt on every onStart. getAppService builds it on demand if a caller needs it before
     * onStart.
     */
    protected AppService mAppService;
    /**
     * The one snackbar this activity tracks; showMessage dismisses it before replacing it.
     */
    protected Snackbar mSnackbar;
    protected View mForm;
    protected View mParentLayout;
    protected Gson mGson = new Gson();
    protected ProgressBar mProgressBar;
    /**
     * Set by showProgress to match its argument, and forced true by the indefinite
     * showMessage(String).
     */
    protected boolean mProcessing = false;
    protected AppPreferences mAppPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Process-wide switch that lets vector drawables load from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mAppPreferences = new AppPreferences(this);
        mHandler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recreated on each start, so a fresh service exists whenever the activity returns to the
        // foreground.
        mAppService = AppApi.createAppService(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad view is optional and stays null unless a subclass assigns it, so each lifecycle
        // forward checks for null.
        if (mAdView != null)
            mAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null)
            mAdView.destroy();
    }

    /**
     * Must be set before showMessage or notifyMessage, because Snackbar.make needs a non-null view
     * to anchor to.
     */
    protected void setParentLayout(View parentLayout) {
        mParentLayout = parentLayout;
    }

    protected void setHomeEnabled() {
        // getSupportActionBar returns null when the theme has no action bar, so these helpers
        // assume one is present.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        getSupportActionBar().setTitle(titleId);
    }

    /**
     * Swaps the standard title for a custom layout. Passing only DISPLAY_SHOW_CUSTOM replaces
     * every display flag, so options such as the home-as-up arrow are cleared.
     */
    protected void setCustomTitleWithMenu(String title) {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_with_menu);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textview_title)).setText(title);
    }

    /**
     * Same steps as setCustomTitleWithMenu but with the menu-less layout; both layouts must
     * contain textview_title.
     */
    protected void setCustomTitleWithoutMenu(String title) {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_without_menu);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.textview_title)).setText(title);
    }

    @Override
    public AppService getAppService() {
        // Lazy fallback for callers that reach the service before onStart has run.
        if (mAppService == null)
            mAppService = AppApi.createAppService(this);
        return mAppService;
    }

    @Override
    public void onDistrictSelected(String districtId) {}

    @Override
    public void onConstituencySelected(String constituencyId) {}

    @Override
    public AppPreferences getAppPreferences() {
        // Null until onCreate has run.
        return mAppPreferences;
    }

    /**
     * Looks both views up in the activity's own layout, so call it after setContentView. A missing
     * id leaves the field null, and showProgress then changes no views.
     */
    protected void setProgressAndForm(int formId, int progressBarId) {
        mForm = findViewById(formId);
        mProgressBar = (ProgressBar) findViewById(progressBarId);
    }

    @Override
    public void setProgressAndForm(View form, ProgressBar progressBar) {
        mForm = form;
        mProgressBar = progressBar;
    }

    @Override
    public void showMessage(String message, int period) {
        // Dismissing first keeps at most one tracked snackbar on screen; period is a Snackbar
        // duration such as LENGTH_SHORT or LENGTH_INDEFINITE.
        dismissMessage();
        mSnackbar = Snackbar.make(mParentLayout, message, period);
        mSnackbar.show();
    }

    @Override
    public void showMessage(String message) {
        // An indefinite message stays until dismissMessage or another message replaces it, so it
        // marks the activity as processing.
        mProcessing = true;
        showMessage(message, Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public void showMessage(int messageId) {
        showMessage(getString(messageId));
    }

    @Override
    public void dismissMessage() {
        // Null before the first message. The isShownOrQueued check skips a snackbar that has
        // already gone.
        if (mSnackbar != null) {
            if (mSnackbar.isShownOrQueued())
                mSnackbar.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void showProgress(final boolean show) {
        // Recorded even when no form or bar is registered, so the flag follows the request
        // regardless of the views.
        mProcessing = show;
        if (mForm != null && mProgressBar != null) {
            // On API 13 and newer the views fade over the platform's short animation time; older
            // versions just swap visibility.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                // Visibility is set before the fade and again when it ends, so the final state
                // holds. Example: show=true hides the form at once, shows the bar and animates its
                // alpha toward 1, then reasserts both states.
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
                // No fade here: the bar and the form simply trade visibility.
                mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                mForm.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void notifyMessage(String message) {
        // Short-lived snackbar; unlike showMessage(String) it leaves mProcessing unchanged.
        showMessage(message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void notifyMessage(int messageId) {
        notifyMessage(getString(messageId));
    }

    @Override
    public void notifyToast(String message) {
        // A toast needs no anchor view, so it works even when no parent layout was set.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void notifyToast(int messageId) {
        notifyToast(getString(messageId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled by setHomeEnabled, acts like the back button.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void askPermission(int... permissions) {
        for (int permission : permissions) {
            String permissionAsked = null;
            switch (permission) {
                case PERMISSIONS_LOCATION:
                    permissionAsked = android.Manifest.permission.ACCESS_COARSE_LOCATION;
                    break;

                case PERMISSIONS_WIFI:
                    permissionAsked = android.Manifest.permission.ACCESS_WIFI_STATE;
                    break;

                case PERMISSIONS_CAMERA:
                    permissionAsked = android.Manifest.permission.CAMERA;
                    break;

                case PERMISSIONS_READ_STORAGE:
                    permissionAsked = android.Manifest.permission.READ_EXTERNAL_STORAGE;
                    break;

                case PERMISSIONS_WRITE_STORAGE:
                    permissionAsked = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    break;
            }

            // Each code is requested on its own and serves as its own request code, so the
            // response can be matched back. An already granted permission reports success at once
            // without a dialog. Example: askPermission(PERMISSIONS_CAMERA, PERMISSIONS_LOCATION)
            // with camera already granted calls onPermissionResult(1963, true) immediately, then
            // asks for location with code 1458.
            if (ContextCompat.checkSelfPermission(this, permissionAsked) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permissionAsked}, permission);
            } else {
                onPermissionResult(permission, true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is read, since each request carries a single permission. An empty
        // array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(requestCode, true);
        } else {
            onPermissionResult(requestCode, false);
        }
    }

    @Override
    public void onPermissionResult(int permission, boolean hasPermission) {
        // Every case is empty here; subclasses override this method to react, and the switch lists
        // the codes they can receive.
        switch (permission) {
            case PERMISSIONS_CAMERA:
                break;

            case PERMISSIONS_LOCATION:
                break;

            case PERMISSIONS_READ_STORAGE:
                break;

            case PERMISSIONS_WIFI:
                break;

            case PERMISSIONS_WRITE_STORAGE:
                break;
        }
    }
}
