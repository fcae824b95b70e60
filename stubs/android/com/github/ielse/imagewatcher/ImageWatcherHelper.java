/* Stand-in for ImageWatcher (com.github.ielse.imagewatcher, not served here): builds the
   full-screen image viewer and lays it, hidden, over an activity's content. */
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.view.ViewGroup;

/** Builder of an {@link ImageWatcher} for one activity. */
public class ImageWatcherHelper {

    private final Activity activity;
    private int statusBarHeight;
    private int errorImageRes;
    private ImageWatcher.Loader loader;

    private ImageWatcherHelper(Activity activity) {
        this.activity = activity;
    }

    public static ImageWatcherHelper with(Activity activity) {
        return new ImageWatcherHelper(activity);
    }

    /** Height kept free at the top for a translucent status bar. */
    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        return this;
    }

    /** Image shown when a picture cannot be loaded. */
    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper setLoader(ImageWatcher.Loader loader) {
        this.loader = loader;
        return this;
    }

    /** Adds the hidden viewer on top of the activity's content view and returns it. */
    public ImageWatcher create() {
        ImageWatcher watcher = new ImageWatcher(activity, statusBarHeight, errorImageRes, loader);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(watcher,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return watcher;
    }
}
