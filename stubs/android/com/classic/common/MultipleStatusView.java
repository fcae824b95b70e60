/* Stand-in for MultipleStatusView (com.classic.common, not served here): switches between its XML
   children (the content) and a centred "暂无数据" empty view that it creates itself. */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** RelativeLayout showing either its content children or an empty view (tag "empty_view"). */
public class MultipleStatusView extends RelativeLayout {

    /** The content children are shown. */
    public static final int STATUS_CONTENT = 0;
    /** The empty view is shown. */
    public static final int STATUS_EMPTY = 2;

    private final List<View> hiddenContent = new ArrayList<>();
    private View emptyView;
    private int status = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hides the content children and shows the empty view. */
    public void showEmpty() {
        if (status != STATUS_EMPTY) {
            hiddenContent.clear();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != emptyView && child.getVisibility() != GONE) {
                    hiddenContent.add(child);
                    child.setVisibility(GONE);
                }
            }
        }
        // The empty view is always this built-in text, unlike the library, whose emptyView layout
        // attribute can supply one.
        if (emptyView == null) {
            TextView text = new TextView(getContext());
            text.setText("暂无数据");
            text.setTextColor(0xFF999999);
            text.setTextSize(14);
            text.setTag("empty_view");
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(text, lp);
            emptyView = text;
        }
        emptyView.setVisibility(VISIBLE);
        status = STATUS_EMPTY;
    }

    /** Shows again the content children hidden by {@link #showEmpty()} and hides the empty view. */
    public void showContent() {
        for (View child : hiddenContent) {
            child.setVisibility(VISIBLE);
        }
        hiddenContent.clear();
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        status = STATUS_CONTENT;
    }

    /** Returns {@link #STATUS_CONTENT} or {@link #STATUS_EMPTY}. */
    public int getViewStatus() {
        return status;
    }
}
