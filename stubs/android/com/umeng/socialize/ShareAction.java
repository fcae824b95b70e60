/*
 * Stand-in for Umeng's ShareAction (share SDK, not served here): open() shows the share board as a
 * plain list dialog of the display platforms and hands the clicked one to the board listener;
 * share() reaches no share platform: it logs what would be sent (tag "ShareAction") and reports
 * onStart, then onResult (success) once the main thread is free.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private static final String TAG = "ShareAction";
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    /** Shows the share board; a click on a platform calls the board listener with it. */
    public void open() {
        final SHARE_MEDIA[] platforms = displayList;
        final ShareBoardlistener listener = boardListener;
        String[] names = new String[platforms.length];
        final SnsPlatform[] items = new SnsPlatform[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            items[i] = platforms[i].toSnsPlatform();
            names[i] = items[i].mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, (dialog, which) -> {
                    if (listener != null) {
                        listener.onclick(items[which], platforms[which]);
                    }
                })
                .show();
    }

    /** No platform is reached: the share is logged and reported as started, then as done. */
    public void share() {
        Log.i(TAG, "share to " + platform + ": text=" + text + ", media=" + media);
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        // Umeng reports onError or onCancel when a share fails or is dropped; this stub never
        // calls either of them.
        listener.onStart(target);
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(target));
    }
}
