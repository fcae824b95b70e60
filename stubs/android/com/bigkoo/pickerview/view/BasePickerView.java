/* Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview, not served here): a
   dialog with a title bar (cancel, title, confirm) above the picker's content. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout container;
    private final boolean isDialog;

    /** texts and colours: cancel, title, confirm; colour 0 leaves the default. */
    protected BasePickerView(Context context, String[] texts, int[] colors, int titleBgColor, boolean isDialog) {
        this.context = context;
        this.isDialog = isDialog;
        dialog = new Dialog(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(titleBgColor);
        for (int i = 0; i < 3; i++) {
            TextView tv = new TextView(context);
            tv.setText(texts[i]);
            tv.setPadding(30, 20, 30, 20);
            tv.setGravity(Gravity.CENTER);
            if (colors[i] != 0) {
                tv.setTextColor(colors[i]);
            }
            bar.addView(tv, new LinearLayout.LayoutParams(i == 1 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, i == 1 ? 1 : 0));
            if (i == 0) {
                tv.setOnClickListener(v -> dialog.dismiss());
            } else if (i == 2) {
                tv.setOnClickListener(v -> {
                    onSubmit(v);
                    dialog.dismiss();
                });
            }
        }
        container.addView(bar);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    /** Adds the picker's own views below the title bar. */
    protected void addContent(View view) {
        container.addView(view);
    }

    /** Hands the chosen value to the listener. */
    protected abstract void onSubmit(View v);

    /** The dialog when built with isDialog(true), else null. */
    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    /** The content (title bar and picker), a child of a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /**
     * A Dialog is always shown, even when isDialog is false, unlike the library, which attaches a
     * picker that is not in dialog mode to the activity's window, at the bottom.
     */
    public void show() {
        dialog.show();
    }
}
