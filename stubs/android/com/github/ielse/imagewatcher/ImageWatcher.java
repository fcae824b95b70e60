/* Stand-in for ImageWatcher (com.github.ielse.imagewatcher, not served here): a full-screen
   black panel showing one picture of a group with its "n / total" index; a tap or back closes it. */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** The picture viewer, made by {@link ImageWatcherHelper#create()}. */
public class ImageWatcher extends FrameLayout {

    /** Loads a picture into the viewer's image view, showing errorRes when that fails. */
    public interface Loader {
        void load(Context context, Uri uri, ImageView target, int errorRes);
    }

    private final int errorImageRes;
    private final Loader loader;
    private final ImageView imageView;
    private final TextView indexView;

    ImageWatcher(Context context, int statusBarHeight, int errorImageRes, Loader loader) {
        super(context);
        this.errorImageRes = errorImageRes;
        this.loader = loader;
        setBackgroundColor(Color.BLACK);
        setPadding(0, statusBarHeight, 0, 0);
        setVisibility(GONE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        addView(indexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // A tap hides the viewer at once here; the library animates the picture back to the tapped
        // thumbnail before closing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Shows the picture of urlList whose index is the key of the tapped view in imageGroupList.
     * Returns false (and shows nothing) when the view is not in the group.
     */
    public boolean show(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        int at = imageGroupList.indexOfValue(i);
        if (at < 0 || imageGroupList.keyAt(at) >= urlList.size()) {
            return false;
        }
        int position = imageGroupList.keyAt(at);
        // Only this one picture is shown; the library's viewer lets the user swipe to the other
        // pictures of urlList and zoom or drag them.
        imageView.setImageDrawable(i.getDrawable());
        if (loader != null) {
            loader.load(getContext(), urlList.get(position), imageView, errorImageRes);
        }
        indexView.setText((position + 1) + " / " + urlList.size());
        setVisibility(VISIBLE);
        bringToFront();
        return true;
    }

    /** Closes the viewer when it is showing; true when it did (back is then consumed). */
    public boolean handleBackPressed() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return true;
        }
        return false;
    }
}
