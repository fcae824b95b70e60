/*
 * A singleton that, once init is called with the Application, registers lifecycle callbacks. These
 * add each activity to ActivityNavigator when it is created and remove it when it is destroyed;
 * all other lifecycle events are ignored. init has to run before the first activity is created,
 * because activities created earlier never enter the list.
 */
package com.obletia.digestionpatient.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 应用初始化：登记每个打开和关闭的页面供 ActivityNavigator 使用。
 */
public class AppHelper {

    private static final AppHelper INSTANCE = new AppHelper();
    public static AppHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityNavigator.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityNavigator.remove(activity);
            }
        });
    }
}
