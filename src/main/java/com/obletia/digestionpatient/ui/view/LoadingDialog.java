/*
 * Keeps at most one dialog, held in the static field dialog: show, showMessage and showImage each
 * dismiss the current dialog before storing a new one. show displays a spinner with text and stays
 * until dismiss() is called. showMessage hides the spinner, shows an optional icon and coloured
 * text, and schedules its own close after MESSAGE_DURATION. showImage displays a bitmap in a
 * square 90% of the screen width wide, closed by tapping the image or outside it.
 */
package com.obletia.digestionpatient.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletia.digestionpatient.R;

/**
 * 全局唯一的加载框：show 显示转圈和文字，showMessage 显示图标和彩色文字并在两秒后自动关闭。
 */
public class LoadingDialog {

    /**
     * In milliseconds, as passed to postDelayed.
     */
    public static final long MESSAGE_DURATION = 2000;
    private static Dialog dialog;
    /**
     * Bound to the main looper, so the delayed close always runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(Context context) {
        show(context, context.getString(R.string.str_dialog_show_load));
    }

    public static void show(Context context, String message) {
        Dialog d = create(context, message);
        d.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        d.findViewById(R.id.iv_loading_icon).setVisibility(View.GONE);
        d.show();
    }

    public static void showMessage(Context context, String message, int iconRes, int colorRes) {
        Dialog d = create(context, message);
        d.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        ImageView icon = d.findViewById(R.id.iv_loading_icon);
        // An iconRes of 0 means no icon, and the ImageView is hidden instead.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) d.findViewById(R.id.tv_loading_message)).setTextColor(context.getResources().getColor(colorRes));
        d.show();
        // Records which dialog this timer belongs to.
        final Dialog shown = d;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If another dialog replaced this one within two seconds, for example show()
                // called after one second, the timer finds dialog != shown and leaves the new
                // dialog open.
                if (dialog == shown) {
                    dismiss();
                }
            }
        }, MESSAGE_DURATION);
    }

    /** 放大显示图片（如二维码），点击图片关闭 */
    public static void showImage(Context context, Bitmap bitmap) {
        dismiss();
        dialog = new Dialog(context, R.style.Theme_dialog);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A 1080 px wide screen gives a 972 × 972 px area, and adjustViewBounds lets the image
        // keep its aspect ratio inside it.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        dialog.setContentView(image, new ViewGroup.LayoutParams(width, width));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static Dialog create(Context context, String message) {
        dismiss();
        dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(R.layout.dialog_loading);
        // Loading and message dialogs ignore the back key and outside taps, so they close only
        // through dismiss() or the showMessage timer.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_loading_message)).setText(message);
        return dialog;
    }

    public static void dismiss() {
        // Does nothing when no dialog is stored.
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // 所在页面已关闭
                }
            }
            // The field is cleared even when the dialog was not showing, so the next create starts
            // from an empty state.
            dialog = null;
        }
    }
}
