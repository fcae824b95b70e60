package com.obletia.digestionpatient.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.utils.ToastUtils;

/**
 * 处理版本检查的结果：0 已是最新，1 有新版本可选更新，2 必须更新（对话框不能关闭）。
 * 更新交给应用市场的本应用页面。
 */
public class AppUpdater {

    public static final int NO_UPDATE = 0;
    public static final int OPTIONAL_UPDATE = 1;
    public static final int FORCED_UPDATE = 2;

    /**
     * @param showLatest 为 true 时，已是最新版本也提示
     */
    public static void handleResult(final Activity activity, int result, boolean showLatest) {
        // A finishing activity shows neither the dialog nor the toast.
        if (activity.isFinishing()) {
            return;
        }
        if (result == OPTIONAL_UPDATE || result == FORCED_UPDATE) {
            boolean forced = result == FORCED_UPDATE;
            final NormalDialog dialog = new NormalDialog(activity);
            dialog.content(activity.getString(forced ? R.string.str_update_forced : R.string.str_update_found))
                    .contentGravity(Gravity.CENTER)
                    .btnText(forced ? new String[]{activity.getString(R.string.str_update_now)}
                            : new String[]{activity.getString(R.string.str_update_later), activity.getString(R.string.str_update_now)})
                    .btnTextColor(activity.getResources().getColor(R.color.colorMain))
                    .widthScale(0.85f);
            // Cancelling is allowed only for the optional update, so the back key cannot close the
            // forced dialog.
            dialog.setCancelable(!forced);
            OnBtnClickL update = new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    openMarket(activity);
                }
            };
            if (forced) {
                dialog.setOnBtnClickL(update);
            } else {
                // The first listener pairs with "later" and only closes the dialog; the second,
                // update, pairs with "now".
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, update);
            }
            dialog.show();
        } else if (showLatest) {
            ToastUtils.showShort(activity, activity.getString(R.string.str_update_latest));
        }
    }

    /** 打开应用市场中本应用的页面 */
    private static void openMarket(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(activity, activity.getString(R.string.str_update_no_market));
        }
    }
}
