/*
 * Application subclass that prepares process-wide services once, before any activity starts. It
 * stores the application context in a static field, then sets up logging, push, analytics, the
 * Realm database, a StrictMode VM policy and the AppHelper singleton, in that order. A static
 * initializer runs earlier, at class load, registering social-share platform credentials and
 * default header and footer factories for SmartRefreshLayout. attachBaseContext installs MultiDex
 * so classes in secondary dex files can load.
 */
package com.obletia.digestionpatient;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.obletia.digestionpatient.utils.AppHelper;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate, so it is still null during attachBaseContext and during static
     * initialization.
     */
    public static   Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();// 全局的context
        initLogger();
        initPush();
        initUmeng();
        initRealm();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        AppHelper.getInstance().init(getApplicationContext());
    }
    static {

        //在这里设置各平台appId和secret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //新浪微博（第三个参数为回调地址）
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // These default factories apply to every SmartRefreshLayout created afterwards that does
        // not set its own header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary);
            return new ClassicsHeader(context).setAccentColorId(R.color.colorAccent);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setDrawableSize(20.0F);
        });


    }


    /**
     * 初始化数据库
     */
    private void initRealm() {
        Realm.init(this);
        // The database file is named patient.realm. On a schema change, the whole file is deleted
        // and recreated instead of migrated, so locally stored data is lost after such an upgrade.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name("patient.realm")
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(configuration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    private void initUmeng() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, "");
    }

    private void initPush() {
        /* 调试模式 */
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 初始化日志
     */
    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(true).tag("Digestion").build();
        // isLoggable returns false for every priority and tag, so this adapter, the only one added
        // here, prints nothing from Logger.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        System.exit(0);
    }
}
