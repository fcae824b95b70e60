/* Stand-in for FlycoDialog's BaseDialog (com.flyco.dialog, not served here): a dialog whose
   content comes from onCreateView() and is set up in setUiBeforShow(), a share of the screen wide. */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    private float widthScale = 1;

    /** isPopupStyle is kept for the signature; the dialog always shows centred. */
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mContext = context;
    }

    /** The content view, made once when the dialog is first shown. */
    public abstract View onCreateView();

    /** Called after the content is set, before the dialog shows: find views, set listeners. */
    public abstract void setUiBeforShow();

    /** The dialog's width as a share of the screen width. */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onCreateView());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setUiBeforShow();
    }
}
