/* Stand-in for FlycoDialog (not served here): a plain Dialog without a title whose content view
   the subclass builds, as wide as the given share of the screen. */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** Dialog showing the view of {@link #onCreateView()}, set up by {@link #setUiBeforShow()}. */
public abstract class BaseDialog extends Dialog {

    private float widthScale = 1f;

    public BaseDialog(Context context) {
        super(context);
    }

    /** Builds the dialog's view. */
    public abstract View onCreateView();

    /** Fills the view just before the dialog shows. */
    public abstract void setUiBeforShow();

    /** The dialog's width as a share of the screen width (0.85f: 85%). */
    public BaseDialog widthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onCreateView());
        setUiBeforShow();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
