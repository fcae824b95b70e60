/* Stand-in for SuperTextView (com.allen.library, not served here): a horizontal row with a left
   text, a centre text and a right icon, set through the chained setters the app calls. */
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row: left text, centre text (taking the room left) and a right icon. */
public class SuperTextView extends LinearLayout {

    private final TextView leftView;
    private final TextView centerView;
    private final ImageView rightIconView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        leftView = new TextView(context);
        centerView = new TextView(context);
        centerView.setGravity(Gravity.CENTER);
        rightIconView = new ImageView(context);
        rightIconView.setVisibility(GONE);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(centerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public SuperTextView setLeftTextColor(int color) {
        leftView.setTextColor(color);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerView.setText(text);
        return this;
    }

    public SuperTextView setCenterTextColor(int color) {
        centerView.setTextColor(color);
        return this;
    }

    /** Shows the drawable resource as the right icon. */
    public SuperTextView setRightIcon(int resId) {
        rightIconView.setImageResource(resId);
        rightIconView.setVisibility(VISIBLE);
        return this;
    }
}
