/*
 * A dialog whose content is a layout chosen through Builder. build() constructs it with the given
 * theme style, shows it at once and returns the instance. The caller then attaches click listeners
 * to views in that layout with setOnViewClickListener.
 */
package com.obletia.digestionpatient.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义布局的对话框：Builder 给出样式和布局，build() 生成并显示；
 * setOnViewClickListener 给布局里的控件设置点击事件。
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context, int style, int layoutId) {
        super(context, style);
        setContentView(layoutId);
    }

    /**
     * viewId must belong to the layout set on the Builder.
     */
    public void setOnViewClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    public static class Builder {

        private final Context context;
        private final int style;
        /**
         * Stays 0 until setLayout is called, so setLayout must come before build().
         */
        private int layoutId;

        public Builder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** 生成并显示对话框 */
        public CustomDialog build() {
            // Every call to build() creates and shows a new dialog.
            CustomDialog dialog = new CustomDialog(context, style, layoutId);
            dialog.show();
            return dialog;
        }
    }
}
