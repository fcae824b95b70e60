/*
 * Main screen of the patient app: it hosts five tabs in one container, adding each tab's fragment
 * on first use and then hiding and showing them, while the bottom bar drives the switching. The
 * visit, doctor and mine tabs need the "is_login" flag; without it the tap opens LoginActivity,
 * and onRestart reselects the remembered tab when the user comes back. Once the view is built,
 * initListener starts the crash log upload and, for a logged-in user, a once-per-day sign-in
 * request and a push registration upload. Fragment references and selectedTab are the shared
 * state; selectedTab is saved in onSaveInstanceState so the same tab returns after the activity is
 * recreated.
 */
package com.obletia.digestionpatient.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.flyco.dialog.widget.NormalDialog;
import com.obletia.digestionpatient.AppConstants;
import com.obletia.digestionpatient.MyApplication;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.SignBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.service.SmartHomeService;
import com.obletia.digestionpatient.ui.activity.LoginActivity;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.fragment.DoctorFragment;
import com.obletia.digestionpatient.ui.fragment.KnowledgeFragment;
import com.obletia.digestionpatient.ui.fragment.MainFragment;
import com.obletia.digestionpatient.ui.fragment.MineFragment;
import com.obletia.digestionpatient.ui.fragment.VisitFragment;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.ui.view.dialog.CustomDialog;
import com.obletia.digestionpatient.update.AppUpdater;
import com.obletia.digestionpatient.update.UpdateChecker;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.BottomNavigationHelper;
import com.obletia.digestionpatient.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity extends BaseActivity {
    /**
     * Tab positions taken by switchFragment and stored in selectedTab; onRestart maps each one
     * back to its bottom bar item id.
     */
    private static final int TAB_MAIN = 0;
    private static final int TAB_KNOWLEDGE = 1;
    private static final int TAB_VISIT = 2;
    private static final int TAB_DOCTOR = 3;
    private static final int TAB_MINE = 4;
    /**
     * Bundle key for the bar's selected item id, saved next to the tab position so both bar and
     * container come back together.
     */
    private static final String KEY_BOTTOM_NAVIGATION_SELECT_ITEM = "bottomNavigationSelectItem";
    public static final String KEY_POSITION = "position";
    /**
     * Unread count read from preferences in onRestart and posted on the default EventBus as an
     * Integer.
     */
    public int unreadCount = 0;
    private long backPressTime = 0;
    @BindView(R.id.bottom_navigation)
    public BottomNavigationView mBottomNavigation;
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * Set only by isNewDay as a "yyyy-MM-dd" string and written to preferences in onDestroy;
     * cleared when the daily sign-in fails.
     */
    private String today;
    private MainFragment mainFragment;
    private DoctorFragment doctorFragment;
    private KnowledgeFragment knowledgeFragment;
    private MineFragment mineFragment;
    private VisitFragment visitFragment;
    /**
     * Set on every tap, including taps on login-gated tabs that only opened LoginActivity, so
     * onRestart can finish the switch after a login.
     */
    private int selectedTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView(Bundle savedInstanceState) {
        // Title bar, swipe back and status bar handling come from BaseActivity; the main screen
        // opts out of swipe back and the title bar.
        setSwipeBackEnabled(false);
        setImmersiveStatusBar(true);
        setTitleBarVisible(false);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every StrictMode thread check for the calling thread, so work such
            // as disk or network access on the main thread is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Build.VERSION.SDK is the API level as a string; below FROYO the HTTP keep-alive property
        // is turned off for the process.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        // After recreation the fragment manager already holds the fragments, so they are found
        // again by the class-name tags switchFragment gave them instead of being added twice.
        if (savedInstanceState != null) {
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
            doctorFragment = (DoctorFragment) getSupportFragmentManager().findFragmentByTag(DoctorFragment.class.getName());
            knowledgeFragment = (KnowledgeFragment) getSupportFragmentManager().findFragmentByTag(KnowledgeFragment.class.getName());
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
            visitFragment = (VisitFragment) getSupportFragmentManager().findFragmentByTag(VisitFragment.class.getName());
            selectedTab = savedInstanceState.getInt(KEY_POSITION);
            switchFragment(savedInstanceState.getInt(KEY_POSITION));
            // The item listener is attached further down, so this call only restores the bar's
            // highlight and does not switch fragments a second time.
            mBottomNavigation.setSelectedItemId(savedInstanceState.getInt(KEY_BOTTOM_NAVIGATION_SELECT_ITEM));
        } else {
            // The update check and the default main tab run only on a fresh start, not on
            // recreation.
            UpdateChecker.checkUpdate(this, false);
            switchFragment(TAB_MAIN);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // This flag is written as true on every creation of this screen.
        SpUtils.putBoolean(this, "is_first_open", true);
        BottomNavigationHelper.disableShiftMode(mBottomNavigation);
        // Each case records the tab first and then switches or sends the user to log in; the
        // listener always returns true, so the bar highlights the tapped item even when the
        // container keeps the old fragment. Example: logged out, tap doctor: selectedTab becomes
        // 3, LoginActivity opens, and the main fragment stays visible until onRestart.
        mBottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_main:
                    selectedTab = TAB_MAIN;
                    switchFragment(TAB_MAIN);
                    break;
                case R.id.action_knowledge:
                    selectedTab = TAB_KNOWLEDGE;
                    switchFragment(TAB_KNOWLEDGE);
                    break;
                case R.id.action_visit:
                    selectedTab = TAB_VISIT;
                    if (SpUtils.getBoolean(MainActivity.this, "is_login")) {
                        switchFragment(TAB_VISIT);
                    } else {
                        ActivityNavigator.startActivity(MainActivity.this, LoginActivity.class);
                    }
                    break;
                case R.id.action_doctor:
                    selectedTab = TAB_DOCTOR;
                    if (SpUtils.getBoolean(MainActivity.this, "is_login")) {
                        switchFragment(TAB_DOCTOR);
                    } else {
                        ActivityNavigator.startActivity(MainActivity.this, LoginActivity.class);
                    }
                    break;
                case R.id.action_mine:
                    selectedTab = TAB_MINE;
                    if (SpUtils.getBoolean(MainActivity.this, "is_login")) {
                        switchFragment(TAB_MINE);
                    } else {
                        ActivityNavigator.startActivity(MainActivity.this, LoginActivity.class);
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * This is the only place that sets today. If initListener skips this call because the user
     * is not logged in, onDestroy saves null as the last login date. The comparison is on
     * "yyyy-MM-dd" strings, so any change of calendar day counts as a new day, whatever the time.
     */
    private boolean isNewDay() {
        // Compared against the date stored by saveLastLoginDate; a value saved on the same
        // calendar day makes this return false and skips the sign-in request.
        String lastLoginTime = SpUtils.getString(MainActivity.this, "LastLoginTime");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        today = format.format(new Date());
        return !lastLoginTime.equals(today);
    }

    /**
     * 提示用户打开通知权限
     */
    private void showPermissionDialog() {
        try {
            // The dialog offers two buttons: the left one just dismisses it, the right one
            // dismisses it and opens the system notification settings for this app.
            CustomDialog dialog = new CustomDialog.Builder(this, R.style.Theme_dialog).setLayout(R.layout
                    .dialog_purview_layout).build();
            dialog.setOnViewClickListener(R.id.tv_purview_left, view -> dialog.dismiss());
            dialog.setOnViewClickListener(R.id.tv_purview_right, view -> {
                dialog.dismiss();
                try {
                    // The extras cover the keys read by different platform versions: the
                    // "android.provider" package and channel keys, plus the "app_package" and
                    // "app_uid" pair.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE",
                            getPackageName());
                    intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package",
                            getPackageName(), null));
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores whatever today holds at destruction, which is the date set by isNewDay or null
        // after a failed sign-in, so the next launch's isNewDay compares against it.
        saveLastLoginDate(today);
        // mDisposables comes from BaseActivity; it is cleared and set to null so later
        // subscriptions are not added to it.
        if (mDisposables != null) {
            mDisposables.clear();
            mDisposables = null;
        }
    }

    /**
     * 保存最后登录的日期
     */
    private void saveLastLoginDate(String time) {
        SpUtils.putString(MainActivity.this, "LastLoginTime", time);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // selectedTab and the bar's item id are stored separately; initView reads the first for
        // switchFragment and the second for the bar highlight.
        outState.putInt(KEY_POSITION, selectedTab);
        outState.putInt(KEY_BOTTOM_NAVIGATION_SELECT_ITEM, mBottomNavigation.getSelectedItemId());
    }

    /**
     * When logged out, the bar returns to the main tab. When logged in, the remembered tab is
     * selected again, which fires the listener and now passes its login check.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The tap listener is attached at this point, so each setSelectedItemId call below runs
        // switchFragment. Example: logged out while on mine, return: the bar moves to main and the
        // main fragment is shown.
        if (!SpUtils.getBoolean(this, "is_login")) {
            mBottomNavigation.setSelectedItemId(R.id.action_main);
        } else {
            unreadCount = SpUtils.getInt(MainActivity.this, "unRead");
            EventBus.getDefault().post(unreadCount);
            // Here the login check passes, so reselecting the tab stored in selectedTab finally
            // shows the fragment the user tapped before logging in.
            switch (selectedTab) {
                case TAB_MAIN:
                    mBottomNavigation.setSelectedItemId(R.id.action_main);
                    break;
                case TAB_KNOWLEDGE:
                    mBottomNavigation.setSelectedItemId(R.id.action_knowledge);
                    break;
                case TAB_VISIT:
                    mBottomNavigation.setSelectedItemId(R.id.action_visit);
                    break;
                case TAB_DOCTOR:
                    mBottomNavigation.setSelectedItemId(R.id.action_doctor);
                    break;
                case TAB_MINE:
                    mBottomNavigation.setSelectedItemId(R.id.action_mine);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds one transaction: hide every fragment created so far, then add the target fragment on
     * first use or show it after that. Fragments are only created lazily here, never removed, so
     * each tab keeps its state while hidden.
     */
    private void switchFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (position) {
            case TAB_MAIN:
                if (mainFragment == null) {
                    mainFragment = MainFragment.getInstance();
                    // The class name is used as the tag so initView can look the fragment up again
                    // after recreation.
                    transaction.add(R.id.container, mainFragment, MainFragment.class.getName());
                } else {
                    transaction.show(mainFragment);
                }
                break;
            case TAB_KNOWLEDGE:
                if (knowledgeFragment == null) {
                    knowledgeFragment = KnowledgeFragment.getInstance();
                    transaction.add(R.id.container, knowledgeFragment, KnowledgeFragment.class.getName());
                } else {
                    transaction.show(knowledgeFragment);
                }
                break;
            case TAB_VISIT:
                if (visitFragment == null) {
                    visitFragment = VisitFragment.getInstance();
                    transaction.add(R.id.container, visitFragment, VisitFragment.class.getName());
                } else {
                    transaction.show(visitFragment);
                }
                break;
            case TAB_DOCTOR:
                // The doctor and mine tabs check the login flag again here, so a call from
                // onRestart or initView still cannot show them while logged out; the transaction
                // then only hides the others.
                if (SpUtils.getBoolean(MainActivity.this, "is_login")) {
                    if (doctorFragment == null) {
                        doctorFragment = DoctorFragment.getInstance();
                        transaction.add(R.id.container, doctorFragment, DoctorFragment.class.getName());
                    } else {
                        transaction.show(doctorFragment);
                    }
                } else {
                    ActivityNavigator.startActivity(this, LoginActivity.class);
                }
                break;
            case TAB_MINE:
                if (SpUtils.getBoolean(MainActivity.this, "is_login")) {
                    if (mineFragment == null) {
                        mineFragment = MineFragment.getInstance();
                        transaction.add(R.id.container, mineFragment, MineFragment.class
                                .getName());
                    } else {
                        transaction.show(mineFragment);
                    }
                } else {
                    ActivityNavigator.startActivity(this, LoginActivity.class);
                }
                break;
            default:
                break;
        }
        // onRestart switches tabs before onStart, while the fragment manager is still stopped
        transaction.commitAllowingStateLoss();
    }

    /**
     * Safe to call before any tab exists; fragments that are still null are skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (visitFragment != null) {
            transaction.hide(visitFragment);
        }
        if (doctorFragment != null) {
            transaction.hide(doctorFragment);
        }
        if (knowledgeFragment != null) {
            transaction.hide(knowledgeFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    protected void initListener() {
        // The crash log upload is started on every launch, whether or not the user is logged in.
        SmartHomeService.start(mContext, AppConstants.ACTION_UPLOAD_CRASH_LOGS, 0);
        // The permission dialog appears on each launch while the app's notifications are turned
        // off.
        if (!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
            showPermissionDialog();
        }
        // The login check comes first, so isNewDay, and with it today, is not evaluated for a
        // logged-out user.
        if (SpUtils.getBoolean(this, "is_login") && isNewDay()) {
            requestDailySign();
        }
        if (SpUtils.getBoolean(this, "is_login")) {
            uploadPushId();
        }
    }

    /**
     * 上传设备id给后台
     */
    private void uploadPushId() {
        // Both the JPush registration id and the stored patient id must be non-empty; otherwise
        // nothing is sent.
        String id = JPushInterface.getRegistrationID(MyApplication.appContext);
        final String patientAppId = SpUtils.getString(this, "patientAppId");

        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(patientAppId)) {
            // Success and failure are both ignored; bindToLifecycle ties the request to this
            // activity's lifecycle.
            RetrofitManager.getInstance().create(PatientApiService.class).bindPush(patientAppId, id).compose(RxSchedulers.applySchedulers()).compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaseBean>() {
                        @Override
                        protected void onSuccess(Object result) {

                        }

                        @Override
                        protected void onFailure(String message) {

                        }
                    });
        }
    }

    /**
     * 请求每日签到，获得积分
     */
    private void requestDailySign() {
        // The sign-in uses the stored patientAppId; the result is cast to SignBean when it
        // arrives.
        RetrofitManager.getInstance().create(PatientApiService.class).signIn(SpUtils.getString(this, "patientAppId"))
                .compose(RxSchedulers.applySchedulers()).compose(bindToLifecycle()).subscribe(new BaseObserver<BaseBean<SignBean>>() {
            @Override
            protected void onSuccess(Object result) {
                SignBean data = (SignBean) result;
                // A point value of "0" shows nothing; any other value, such as "5", shows a
                // message with that number of points.
                if (!TextUtils.equals("0", data.point)) {
                    LoadingDialog.showMessage(MainActivity.this, "恭喜您获得" + data.point + "个胃豆!", R.drawable.icon_home_weidou, R.color.colorMain);
                }
            }

            @Override
            protected void onFailure(String message) {
                today = null; // not signed in: the next start tries again
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key down press is consumed here and opens the exit dialog, so the back key
        // never closes this screen directly.
        boolean isExit = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            isExit = true;
            showExitDialog("您确定要退出程序吗？");
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    /**
     * 显示退出程序的确认对话框
     */
    private void showExitDialog(String message) {
        // Two buttons in order: the first, cancel, only dismisses; the second dismisses and exits
        // the app through ActivityNavigator.exitApp.
        NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false).bgColor(getResources().getColor(R.color.colorWhite)).cornerRadius(10).content(message).contentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .contentTextColor(getResources().getColor(R.color.colorBlackText)).dividerColor(getResources().getColor(R.color.colorDivider))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnText(new String[]{"取消", "确定"})
                .btnTextColor(new int[]{getResources().getColor(R.color.colorMain), getResources().getColor(R.color.colorMain)})
                .btnPressColor(getResources().getColor(R.color.colorBackground)).widthScale(0.85f)
                .show();
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnBtnClickL(
                () -> dialog.dismiss(),
                () -> {
                    dialog.dismiss();
                    ActivityNavigator.exitApp(MainActivity.this);
                }
        );
    }

    @Override
    public void onUpdateResult(Intent intent, String downloadUrl, int result, boolean installed, String savePath) {
        // A result of -1 is ignored; any other result is passed to AppUpdater.handleResult with
        // false.
        if (result != -1) {
            AppUpdater.handleResult(this, result, false);
        }
    }
}
