/*
 * Base for every screen. onCreate inflates a shared frame holding a status-bar placeholder, a
 * title bar and a content area, then inflates the subclass layout from getLayoutId into that area.
 * It then binds ButterKnife fields and calls initView, initListener and initData in that order, so
 * bound views are ready in initView and whatever initView prepares is ready in initData. It also
 * provides title and status-bar helpers and a left-edge swipe that acts as Back. In onDestroy it
 * releases held disposables and view bindings.
 */
package com.obletia.digestionpatient.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.update.AppUpdater;
import com.obletia.digestionpatient.utils.StatusBarUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 所有页面的基类：标题栏 + 页面布局，ButterKnife 绑定，然后依次调用 initView、initListener、initData。
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected Context mContext;
    /**
     * Subscriptions added here are disposed when the activity is destroyed.
     */
    protected CompositeDisposable mDisposables = new CompositeDisposable();
    /** 标题栏右侧的文字按钮 */
    protected TextView actionView;
    protected ImageView rightView;
    private View titleBar;
    private TextView titleView;
    private View statusBarView;
    private boolean swipeBackEnabled = true;
    /**
     * X position where the current gesture started at the left edge, or -1 when the gesture cannot
     * become a swipe-back.
     */
    private float swipeStartX = -1;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        // Inflated with attachToRoot true, so the page layout becomes a child of base_content
        // below the title bar.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) root.findViewById(R.id.base_content), true);
        setContentView(root);
        statusBarView = findViewById(R.id.base_status_bar);
        titleBar = findViewById(R.id.base_title_bar);
        titleView = findViewById(R.id.tv_nav_title);
        actionView = findViewById(R.id.actionbar_plus);
        rightView = findViewById(R.id.iv_nav_right);
        findViewById(R.id.iv_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so any subclass override of it
                // applies here too.
                onBackPressed();
            }
        });
        // Must follow setContentView, so the views exist to be bound, and must precede initView,
        // which uses the bound fields.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initListener();
        initData();
    }

    /** 页面布局，放在标题栏下方 */
    public abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 沉浸式状态栏：内容延伸到状态栏下，用一块状态栏高度的色块占位 */
    public void setImmersiveStatusBar(boolean immersive) {
        // The window flags need API 21. On older versions only the placeholder is toggled.
        if (immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // In immersive mode the placeholder takes the status bar's height, keeping the title bar
        // below the status bar area.
        statusBarView.setVisibility(immersive ? View.VISIBLE : View.GONE);
        StatusBarUtils.setHeightForStatusBar(immersive, statusBarView);
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    /** 从屏幕左边缘向右滑过三分之一屏宽即返回（setSwipeBackEnabled(false) 关闭） */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackEnabled) {
            int width = getWindow().getDecorView().getWidth();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Only a press within the left twentieth of the width can start a swipe; on a 1080
                // px wide window that means x below 54.
                swipeStartX = event.getX() < width / 20f ? event.getX() : -1;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && event.getX() - swipeStartX > width / 3f) {
                // A release more than a third of the width to the right of the start acts as Back.
                // For example, a swipe starting at 20 must end beyond 380 on a 1080 px window.
                // That event is consumed and not passed to the views.
                swipeStartX = -1;
                onBackPressed();
                return true;
            }
        }
        // Moves and all other events pass through unchanged, so the swipe check does not block
        // scrolling or clicks.
        return super.dispatchTouchEvent(event);
    }

    /** 版本检查的结果回调，默认交给 AppUpdater，需要的页面重写 */
    public void onUpdateResult(Intent intent, String downloadUrl, int result, boolean installed, String savePath) {
        // Only the result code is forwarded; pages that need the URL, save path or installed state
        // override this.
        AppUpdater.handleResult(this, result, false);
    }

    @Override
    protected void onDestroy() {
        if (mDisposables != null) {
            // clear disposes every held subscription before the activity goes away.
            mDisposables.clear();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
