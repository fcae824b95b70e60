/* Stand-in for SuperTextView (com.allen.library, not served here): a row with a left, a centre
   and a right text and a right icon. The left text may be given as android:text in the layout. */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A horizontal row: left text, centre text (taking the free width), right text and right icon. */
public class SuperTextView extends LinearLayout {

    private final TextView leftView;
    private final TextView centerView;
    private final TextView rightView;
    private final ImageView rightIconView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new TextView(context);
        centerView = new TextView(context);
        rightView = new TextView(context);
        rightIconView = new ImageView(context);
        addView(leftView);
        addView(centerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView);
        addView(rightIconView);
        // Only android:text is read, as the left text; SuperTextView's own attributes such as
        // sLeftTextString are ignored by this stub.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftView.setText(a.getText(0));
        a.recycle();
    }

    public SuperTextView setLeftString(String text) {
        leftView.setText(text);
        return this;
    }

    public SuperTextView setLeftTextColor(int color) {
        leftView.setTextColor(color);
        return this;
    }

    public SuperTextView setCenterString(String text) {
        centerView.setText(text);
        return this;
    }

    public SuperTextView setCenterTextColor(int color) {
        centerView.setTextColor(color);
        return this;
    }

    public SuperTextView setRightString(String text) {
        rightView.setText(text);
        return this;
    }

    public String getRightString() {
        return rightView.getText().toString();
    }

    public SuperTextView setRightIcon(int resId) {
        rightIconView.setImageResource(resId);
        return this;
    }
}
