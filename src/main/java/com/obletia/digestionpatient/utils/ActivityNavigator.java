/*
 * Keeps a static list of live activities in creation order, filled and emptied through add and
 * remove, which AppHelper's lifecycle callbacks call. It also builds intents, with optional
 * extras, for starting pages. The last entry in the list counts as the current page for
 * finishCurrentActivity and notifyChanged. finishLogin finishes LoginActivity and everything after
 * it, finishAllActivities finishes every page, and exitApp also kills the process.
 */
package com.obletia.digestionpatient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obletia.digestionpatient.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转，并保存已打开的页面（由 AppHelper 注册的生命周期回调维护），以便统一关闭。
 */
public class ActivityNavigator {

    /**
     * Entries are appended on creation and never reordered, so "last" means most recently created,
     * not the page currently in front.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Package-private, so only classes in utils, such as AppHelper, change the list.
     */
    static void add(Activity activity) {
        activities.add(activity);
    }

    static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-Activity context such as the application context has no task of its own, and
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** 当前（最后打开的）页面 */
    public static Activity currentActivity() {
        // Returns null while the list is empty, for example before any activity has been created.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishCurrentActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** 当前页面的数据已修改：以 RESULT_OK 返回，打开它的页面据此重新加载 */
    public static void notifyChanged() {
        Activity activity = currentActivity();
        if (activity != null) {
            // Only sets the result code; the activity keeps running until it is finished
            // elsewhere.
            activity.setResult(Activity.RESULT_OK);
        }
    }

    public static void finishAllActivities(Context context) {
        // Loops over a copy, so changes to the list during the loop do not disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once; the later onActivityDestroyed calls then find nothing to remove.
        activities.clear();
    }

    /** 登录完成：关闭登录页以及从它打开的页面（如完善资料页），回到登录前的页面 */
    public static void finishLogin() {
        boolean fromLogin = false;
        for (Activity activity : new ArrayList<>(activities)) {
            // Once a LoginActivity has been met, fromLogin stays true. For a list [Main, Login,
            // Complete], Login and Complete are finished and Main is kept; with no LoginActivity
            // in the list, nothing is finished.
            fromLogin |= activity instanceof LoginActivity;
            if (fromLogin) {
                activity.finish();
            }
        }
    }

    /** 关闭所有页面并结束进程 */
    public static void exitApp(Context context) {
        finishAllActivities(context);
        // Kills the process right after the finish() calls, without waiting for any onDestroy.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
