/*
 * Stand-in for FlycoDialog (not served here): BaseDialog, a plain Dialog. On its first show the
 * subclass makes the content view (onCreateView) and then wires it (setUiBeforShow); the window
 * gets a transparent background and widthScale times the screen width.
 */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    private float widthScale = 1f;

    /** isPopupStyle only changes the look in the library; this stand-in shows both alike. */
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    /** The dialog's width as a share of the screen width. */
    public BaseDialog widthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        setUiBeforShow();
    }
}
