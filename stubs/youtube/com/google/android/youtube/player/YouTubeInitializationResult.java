/*
 * Stand-in for the YouTube player API's YouTubeInitializationResult (the YouTube app is a host
 * program that can't be had here): the reasons the player can fail to start, with a plain dialog.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING("The YouTube app is missing. Install it to play videos."),
    UNKNOWN_ERROR("The video could not be played.");

    private final String mMessage;

    YouTubeInitializationResult(String message) {
        mMessage = message;
    }

    /** Only a missing YouTube app is something the user can fix, by installing it. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * Ignores requestCode, unlike the YouTube library, whose dialog starts the fix with it.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
