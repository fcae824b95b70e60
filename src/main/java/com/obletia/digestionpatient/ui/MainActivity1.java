/*
 * Hosts the app's five bottom tabs, each a fragment that is created on first display and then
 * shown or hidden inside one container. The tab listener and onRestart both go through
 * showFragment, and three of the tabs open the login screen instead while the "is_login"
 * preference is false. currentTab and the selected menu item are saved and restored across
 * recreation. Once at start it checks for updates, and for a logged-in user it signs in once per
 * day and uploads the push registration id. It asks for storage and phone-state permissions and
 * queries version info. Back opens an exit confirmation instead of leaving.
 */
package com.obletia.digestionpatient.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.obletia.digestionpatient.MyApplication;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.CommonBean;
import com.obletia.digestionpatient.bean.SignBean;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.ui.activity.LoginActivity;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.fragment.DoctorFragment;
import com.obletia.digestionpatient.ui.fragment.KnowledgeFragment;
import com.obletia.digestionpatient.ui.fragment.MainFragment;
import com.obletia.digestionpatient.ui.fragment.MineFragment;
import com.obletia.digestionpatient.ui.fragment.VisitFragment;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.update.UpdateChecker;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.AppUtils;
import com.obletia.digestionpatient.utils.BottomNavigationHelper;
import com.obletia.digestionpatient.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class MainActivity1 extends BaseActivity {

    /**
     * Saved-state keys. EXTRA_POSITION holds currentTab and this one holds the selected menu item
     * id. onSaveInstanceState writes both and initView reads both.
     */
    private static final String EXTRA_BOTTOM_NAVIGATION_ITEM = "bottomNavigationSelectItem";
    public static final String EXTRA_POSITION = "position";
    /**
     * Tab indices.
     */
    private static final int TAB_MAIN = 0;
    private static final int TAB_KNOWLEDGE = 1;
    private static final int TAB_VISIT = 2;
    private static final int TAB_DOCTOR = 3;
    private static final int TAB_MINE = 4;

    /**
     * Each fragment stays null until its tab is first shown. After that the same instance is
     * hidden and shown, never replaced, so its state survives tab switches.
     */
    private MainFragment mainFragment;
    private DoctorFragment doctorFragment;
    private KnowledgeFragment knowledgeFragment;
    private MineFragment mineFragment;
    private VisitFragment visitFragment;

    /**
     * The tab listener sets this even when it opens login instead of showing the tab. That lets
     * onRestart reselect the tab that was asked for once login succeeds.
     */
    private int currentTab;

    /**
     * Both views are assigned by MainActivity1_ViewBinding. initView uses mBottomNavigation, so it
     * must already be bound when initView runs.
     */
    FrameLayout mContainer;
    public BottomNavigationView mBottomNavigation;

    //未读消息数量
    public int unreadCount = 0;

    /**
     * isNewDay fills this as yyyy-MM-dd, a failed sign-in sets it back to null, and onDestroy
     * stores whatever it holds. It stays null when isNewDay never ran, which is the case for a
     * logged-out user.
     */
    private String currentDate;
    /**
     * This is created with the activity, so it posts to the main looper. The posted update check
     * therefore runs after initView has returned.
     */
    private Handler handler = new Handler();


    /**
     * 检查版本更新
     */
    private Runnable checkUpdateTask = () -> {
        UpdateChecker.checkUpdate(MainActivity1.this, false);

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView(Bundle savedInstanceState) {
        setSwipeBackEnabled(false);
        setTitleBarVisible(false);
        // The thread policy applies only to the current thread. Here that is the main thread,
        // which from now on may do any operation without StrictMode penalties.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // After recreation the fragment manager has already restored the fragments. The fields are
        // linked again by their class-name tags, because otherwise showFragment would add a second
        // instance of each one.
        if (savedInstanceState != null) {
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
            doctorFragment = (DoctorFragment) getSupportFragmentManager().findFragmentByTag(DoctorFragment.class.getName());
            knowledgeFragment = (KnowledgeFragment) getSupportFragmentManager().findFragmentByTag(KnowledgeFragment.class.getName());
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
            visitFragment = (VisitFragment) getSupportFragmentManager().findFragmentByTag(VisitFragment.class.getName());
            currentTab = savedInstanceState.getInt(EXTRA_POSITION);
            showFragment(savedInstanceState.getInt(EXTRA_POSITION));
            // The item listener is attached further down, so this call only restores the
            // highlighted item and does not run showFragment a second time.
            mBottomNavigation.setSelectedItemId(savedInstanceState.getInt(EXTRA_BOTTOM_NAVIGATION_ITEM));
        } else {
            // The update check runs only on a fresh start, not when the activity is recreated.
            handler.post(checkUpdateTask);
            showFragment(TAB_MAIN);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        SpUtils.put(MainActivity1.this, "is_first_open", true);//是否是第一次进入app

        BottomNavigationHelper.disableShiftMode(mBottomNavigation);
        // Returning true keeps the tapped item selected even when login opens instead of the tab.
        // onRestart relies on this to come back to that tab.
        mBottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_main:
                    currentTab = TAB_MAIN;
                    showFragment(TAB_MAIN);
                    break;
                case R.id.action_knowledge:
                    currentTab = TAB_KNOWLEDGE;
                    showFragment(TAB_KNOWLEDGE);
                    break;
                case R.id.action_visit:
                    currentTab = TAB_VISIT;
                    if (SpUtils.getBoolean(MainActivity1.this, "is_login")) {
                        showFragment(TAB_VISIT);
                    } else {
                        ActivityNavigator.startActivity(MainActivity1.this, LoginActivity.class);
                    }
                    break;
                case R.id.action_doctor:
                    currentTab = TAB_DOCTOR;
                    if (SpUtils.getBoolean(MainActivity1.this, "is_login")) {
                        showFragment(TAB_DOCTOR);
                    } else {
                        ActivityNavigator.startActivity(MainActivity1.this, LoginActivity.class);
                    }
                    break;
                case R.id.action_mine:
                    currentTab = TAB_MINE;
                    if (SpUtils.getBoolean(MainActivity1.this, "is_login")) {
                        showFragment(TAB_MINE);
                    } else {
                        ActivityNavigator.startActivity(MainActivity1.this, LoginActivity.class);
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * 判断是否应该签到
     */
    private boolean isNewDay() {
        // If onDestroy has already stored today's formatted string, equals matches and the method
        // returns false, so no sign-in happens. Any other stored string, such as an earlier day,
        // gives true.
        String lastLoginDate = SpUtils.getString(MainActivity1.this, "LastLoginTime");
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return !lastLoginDate.equals(currentDate);
    }

    /**
     * 弹出通知权限提示对话框
     */
    private void showPurviewDialog() {
        // The dialog is 75% of the screen wide and cannot be closed by back or by touching outside
        // it, so the wired button is its only way out.
        com.flyco.dialog.widget.base.BaseDialog dialog = new com.flyco.dialog.widget.base.BaseDialog(this, true) {
            @Override
            public View onCreateView() {
                widthScale(0.75f);
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                return View.inflate(MainActivity1.this, R.layout.dialog_purview_layout, null);
            }

            @Override
            public void setUiBeforShow() {
                findViewById(R.id.tv_purview_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extras carry the package name and uid under two different sets of
                        // keys, so whichever set the notification settings screen reads is
                        // present.
                        try {
                            dismiss();
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sign-in date is written here unless the sign-in request failed. Once it is saved,
        // isNewDay returns false for the rest of that day.
        saveLastLoginDate(currentDate);
        if (mDisposables != null) {
            mDisposables.clear();
            mDisposables = null;
        }
    }

    private void saveLastLoginDate(String currentDate) {
        SpUtils.putString(MainActivity1.this, "LastLoginTime", currentDate);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are read back in the restore branch of initView.
        outState.putInt(EXTRA_POSITION, currentTab);
        outState.putInt(EXTRA_BOTTOM_NAVIGATION_ITEM, mBottomNavigation.getSelectedItemId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This check runs every time the activity comes back to the foreground, so the dialog
        // appears again on each return while notifications stay disabled.
        boolean notificationEnable = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();//是否有权限
        if (!notificationEnable) {
            showPurviewDialog();
        }
        // For a logged-out user the main item is selected, and its listener shows the main tab.
        // This happens even if currentTab pointed at a protected tab.
        if (!SpUtils.getBoolean(MainActivity1.this, "is_login")) {
            mBottomNavigation.setSelectedItemId(R.id.action_main);
            return;
        }
        // The unread count from preferences is posted on EventBus as an Integer to whatever
        // subscribers exist.
        unreadCount = SpUtils.getInt(this, "unRead");
        EventBus.getDefault().post(unreadCount);
        // Selecting the item again runs the listener, which runs showFragment. Example: with
        // currentTab == TAB_VISIT after login, the action_visit item is selected and the visit
        // fragment is now shown.
        switch (currentTab) {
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
        }

    }


    /**
     * 显示指定页签对应的fragment，并隐藏其余的fragment
     *
     * @param nowTab int，当前页面的标记
     */
    private void showFragment(int nowTab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding every existing fragment first leaves at most one visible after the case below
        // runs.
        hideAllFragments(ft);
        switch (nowTab) {
            case TAB_MAIN:
                if (mainFragment == null) {
                    mainFragment = MainFragment.getInstance();
                    // The tag must be the class name, because initView looks fragments up by
                    // exactly these tags.
                    ft.add(R.id.container, mainFragment, MainFragment.class.getName());
                } else {
                    ft.show(mainFragment);
                }
                break;
            case TAB_KNOWLEDGE:
                if (knowledgeFragment == null) {
                    knowledgeFragment = KnowledgeFragment.getInstance();
                    ft.add(R.id.container, knowledgeFragment, KnowledgeFragment.class.getName());
                } else {
                    ft.show(knowledgeFragment);
                }
                break;
            case TAB_VISIT:
                if (visitFragment == null) {
                    visitFragment = VisitFragment.getInstance();
                    ft.add(R.id.container, visitFragment, VisitFragment.class.getName());
                } else {
                    ft.show(visitFragment);
                }
                break;
            case TAB_DOCTOR:
                // When the user is logged out, the transaction only hides the other tabs and adds
                // nothing. The container stays empty while login opens.
                if (SpUtils.getBoolean(MainActivity1.this, "is_login")) {
                    if (doctorFragment == null) {
                        doctorFragment = DoctorFragment.getInstance();
                        ft.add(R.id.container, doctorFragment, DoctorFragment.class.getName());
                    } else {
                        ft.show(doctorFragment);
                    }
                } else {
                    ActivityNavigator.startActivity(MainActivity1.this, LoginActivity.class);
                }
                break;
            case TAB_MINE:
                if (SpUtils.getBoolean(MainActivity1.this, "is_login")) {
                    if (mineFragment == null) {
                        mineFragment = MineFragment.getInstance();
                        ft.add(R.id.container, mineFragment, MineFragment.class.getName());
                    } else {
                        ft.show(mineFragment);
                    }
                } else {
                    ActivityNavigator.startActivity(MainActivity1.this, LoginActivity.class);
                }
                break;
        }
        // onRestart switches tabs before onStart, while the fragment manager is still stopped
        ft.commitAllowingStateLoss();
    }

    /**
     * The null checks skip any tab that has never been shown, because its fragment was never
     * created.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (mainFragment != null) {
            ft.hide(mainFragment);
        }
        if (visitFragment != null) {
            ft.hide(visitFragment);
        }
        if (doctorFragment != null) {
            ft.hide(doctorFragment);
        }
        if (knowledgeFragment != null) {
            ft.hide(knowledgeFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    @Override
    protected void initListener() {
        //如果未登录或者今日已经签到，则跳过签到
        if (SpUtils.getBoolean(MainActivity1.this, "is_login")&&isNewDay()) {
            signIn();
        }
        if(SpUtils.getBoolean(MainActivity1.this, "is_login")){
            uploadRegistrationId();
        }

        // RxPermissions emits a single combined result, true only when all three permissions are
        // granted. Only in that case is the version info requested.
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE)

                .subscribe(granted -> {
                    if (granted) {
                        requestVersionInfo();
                    }
                });
    }
    /**
     * 上传极光推送的设备Id
     */
    private void uploadRegistrationId() {
        // Nothing is sent while either the push registration id or the stored patient id is empty.
        // The server's reply is ignored either way.
        String id = JPushInterface.getRegistrationID(MyApplication.appContext);
        String patientAppId = SpUtils.getString(this,"patientAppId");
        if(TextUtils.isEmpty(id)||TextUtils.isEmpty(patientAppId)){
            return;
        }
        RetrofitManager.getInstance().create(PatientApiService.class)
                .bindPush(patientAppId,id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object data) {
                    }
                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }
    /**
     * 签到
     */
    private void signIn() {
        RetrofitManager.getInstance().create(PatientApiService.class)
                .signIn(SpUtils.getString(MainActivity1.this, "patientAppId"))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<SignBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        SignBean bean = (SignBean) data;
                        // point arrives as a string. Example: "0" shows nothing, while "5" shows
                        // the reward message with 5 in it.
                        if (TextUtils.equals("0", bean.point)) {//返回的point为string类型
                            return;
                        }
                        LoadingDialog.showMessage(MainActivity1.this, "恭喜您获得" + bean.point + "个胃豆!"
                                , R.drawable.icon_home_weidou, R.color.colorMain);

                    }

                    @Override
                    protected void onFailure(String msg) {
                        currentDate = null; // not signed in: the next start tries again
                    }
                });
    }

    /**
     * 按当前版本号请求配置信息
     */
    private void requestVersionInfo() {
        // The numeric version code is turned into its decimal string before it is sent.
        RetrofitManager.getInstance().create(PatientApiService.class).getVersionInfo("" + AppUtils.getVersionCode(this))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<CommonBean>>() {

                    @Override
                    protected void onSuccess(Object data) {

                        try {
                            String type = ((CommonBean) data).getType();
                            if (TextUtils.equals("0", type)) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }


    private long lastExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. It always opens the exit dialog instead of finishing
        // this activity, and every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog("您确定要退出程序吗？");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitDialog(String title) {
        final com.flyco.dialog.widget.NormalDialog exitDialog = new com.flyco.dialog.widget.NormalDialog(mContext);
        exitDialog.isTitleShow(false)
                .bgColor(getResources().getColor(R.color.colorWhite))
                .cornerRadius(10)
                .content(title)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(getResources().getColor(R.color.colorBlackText))
                .dividerColor(getResources().getColor(R.color.colorDivider))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnText(new String[]{"取消", "确定"})
                .btnTextColor(new int[]{getResources().getColor(R.color.colorMain), getResources().getColor(R.color.colorMain)})
                .btnPressColor(getResources().getColor(R.color.colorBackground))
                .widthScale(0.85f).show();
        exitDialog.setCanceledOnTouchOutside(true);

        // The handlers follow the order set in btnText. The first only dismisses, and the second
        // dismisses and then finishes all activities.
        exitDialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{() -> exitDialog.dismiss(), () -> {
            exitDialog.dismiss();
            ActivityNavigator.finishAllActivities(MainActivity1.this);
        }});
    }

}
