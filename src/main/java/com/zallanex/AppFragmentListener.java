/*
 * Callback contract a hosting activity fulfils for its fragments. It hands out the shared API
 * service and preferences, and does snackbar, toast, progress, title and permission work for them.
 */
package com.zallanex;

import android.view.View;
import android.widget.ProgressBar;

import com.zallanex.api.AppService;
import com.zallanex.util.AppPreferences;

public interface AppFragmentListener {
    AppService getAppService();
    AppPreferences getAppPreferences();
    /**
     * Registers the form and spinner that showProgress later swaps between.
     */
    void setProgressAndForm(View form, ProgressBar progressBar);
    void showMessage(String message, int period);
    void showMessage(String message);
    void showMessage(int messageId);
    void showProgress(boolean isShow);
    void dismissMessage();
    void setTitle(String title);
    void setTitle(int titleId);
    void notifyMessage(String message);
    void notifyMessage(int messageId);
    void notifyToast(String message);
    void notifyToast(int messageId);
    void askPermission(int... permission);
    void onPermissionResult(int permission, boolean isGranted);
    void onDistrictSelected(String id);
    void onConstituencySelected(String id);
}
