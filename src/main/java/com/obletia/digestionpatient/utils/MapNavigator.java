/*
 * Opens navigation to a destination. navigate builds one ACTION_VIEW intent and passes it to
 * showOpenDialog. The intent points at a map app's URI scheme when that package is installed and
 * at a web navigation page otherwise. It starts only when the user taps the second dialog button,
 * so nothing leaves the app until the user confirms.
 */
package com.obletia.digestionpatient.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.obletia.digestionpatient.R;

public class MapNavigator {

    /**
     * Shows a confirmation dialog before navigating. It uses the app with the checked package if
     * that app is installed, otherwise a browser. lat and lon are put into the URI as given, name URI-encoded.
     */
    public static void navigate(final Context context, String lat, String lon, String name) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        if (AppUtils.isAppInstalled(context, "com.autonavi.minimap")) {
            // 如果有安装高德地图
            intent.setData(Uri.parse("amapuri://route/plan/?sourceApplication=" + AppUtils.getAppPackageName(context) + "&dlat=" + lat + "&dlon="
                    + lon + "&dname=" + Uri.encode(name) + "&dev=0&t=1"));
            // The surrounding newlines add blank lines above and below the message in the dialog
            // body.
            final String message = "\n" + "前往高德地图为您导航" + "\n";
            showOpenDialog(context, message, intent);
        } else {
            // 未安装高德地图
            intent.setData(Uri.parse("http://uri.amap.com/navigation?to=" + lon + "," + lat + "," + Uri.encode(name) + "&&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0"));
            final String message = "\n" + "打开浏览器为您导航" + "\n";
            showOpenDialog(context, message, intent);
        }
    }

    /**
     * 显示打开dialog
     * @param context
     * @param message
     * @param intent
     */
    private static void showOpenDialog(Context context, final String message, final Intent intent) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(false)
                .bgColor(ContextCompat.getColor(context, R.color.colorWhite)).cornerRadius(10)
                .content(message).contentGravity(Gravity.CENTER).contentTextColor(ContextCompat.getColor(context, R.color.colorBlackText))
                .dividerColor(ContextCompat.getColor(context, R.color.colorDivider))
                .btnTextSize(new float[]{15.5F, 15.5F})
                .btnText(new String[]{"拒绝", "前往"})
                .btnTextColor(new int[]{ContextCompat.getColor(context, R.color.colorMain), ContextCompat.getColor(context, R.color.colorMain)})
                .btnPressColor(ContextCompat.getColor(context, R.color.colorBackground))
                .widthScale(0.85F)
                .show();
        // Tapping outside closes the dialog without starting the intent.
        dialog.setCanceledOnTouchOutside(true);

        // Listeners pair with btnText by index. The first only closes the dialog, and the second
        // closes it and then starts the prepared intent from the caller's context.
        dialog.setOnBtnClickL(new OnBtnClickL[]{
                () -> dialog.dismiss(),
                () -> {
                    dialog.dismiss();
                    context.startActivity(intent);
                }
        });
    }
}
