/*
 * Hosts a configurable web page: initView reads the intent extras, sets up the title bar and
 * action buttons, then loads the URL into a WebView. The WebView's clients drive the progress bar,
 * the loading dialog, the page title and full-screen video. The right icon shares either a text
 * link (video pages) or a PNG screenshot of the scroll view. The plus button either prints the
 * page or toggles the article's collected state through the patient API. Screenshot Uris are
 * cached in shared preferences under SHARE_URI, reused by later share taps and cleared in
 * onDestroy.
 */
package com.obletia.digestionpatient.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;


import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.CollectedStatusBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.ImageUtils;
import com.obletia.digestionpatient.utils.LogUtils;
import com.obletia.digestionpatient.utils.SpUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * 公共的web页面
 */

public class WebActivity extends BaseActivity {
    /**
     * Static, so this one-second throttle on the screenshot share button applies across every
     * WebActivity instance in the process.
     */
    private static long lastShareTime = 0;// 上次发送图片的时间
    /**
     * In milliseconds; a tap is ignored unless more than this has passed since lastShareTime, e.g.
     * taps at 5000 and 5800 ms produce only one share.
     */
    private final int shareTimeInterval = 1000;// 发送图片的间隔时间
    View buttonDownload;
    ProgressBar progressBar;// Loading条的百分比
    WebView web; // 网页
    ImageView iv_Right; // 标题右侧图标
    TextView mActionPlus;// 收藏/加号
    TextView tvHint;// 打印提示
    /**
     * Layout whose rendered bitmap becomes the shared screenshot image.
     */
    protected ScrollView scMustKonw;// 截屏布局

    File printFile;
    PrintDocumentAdapter printAdapter;
    PageRange[] pageRanges;
    ParcelFileDescriptor printDescriptor;
    /**
     * Handler on the thread that creates the activity; share and screenshot runnables are posted
     * here, and onDestroy removes everything still pending.
     */
    Handler handler = new Handler();
    File pdfFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/PDFTest.pdf");

    private Bundle extras;
    private String printHint;// 打印提示
    private String articleId;// 文章id
    private AudioManager audioManager;
    private String appId;
    /**
     * Set true in onPageStarted and false in shouldOverrideUrlLoading; onPageFinished hides the
     * progress bar and schedules the screenshot only while it is still true.
     */
    private boolean pageLoading = false; // 浏览页
    private boolean shareEnabled = false;// 是否是分享页
    private boolean collectEnabled = false;// 收藏页
    private boolean refreshOnExit = false; // 是否刷新
    /**
     * Mirrors the server's collected state for articleId; it picks add or cancel on tap and,
     * together with refreshOnExit, decides the result returned in finish.
     */
    private boolean isCollected = false;// 是否收藏
    /**
     * Login flag read at startup; onRestart compares it with the stored flag so that collection
     * state is re-queried once after the user logs in.
     */
    private boolean loggedIn = false; // 是否登录
    private String url = "http://www.baidu.com"; // 跳转URL
    private String title = "";// 标题
    private String content;// 分享内容
    private String imageUrl;// 分享图片地址
    /**
     * The same match-parent params are used for the video view inside the black cover and for
     * adding that cover to the decor view.
     */
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Non-null only while a web video is shown full screen; it rejects a second custom view and
     * makes hideCustomView a no-op otherwise.
     */
    private View customView;
    private FrameLayout fullScreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String webType;//网页类型

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept so onDestroy can abandon the focus held through audioFocusListener.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        appId = SpUtils.getString(this, "patientAppId");
        loggedIn = SpUtils.getBoolean(this, "is_login");
        //初始化数据
        extras = getIntent().getExtras();
        // extras is dereferenced directly, so the activity must be started with an extras bundle;
        // missing string keys give null, missing booleans give false, and a missing articleId
        // gives an empty string.
        title = extras.getString("title");
        printHint = extras.getString("printHint");
        webType = extras.getString("webType");
        url = extras.getString("url");
        imageUrl = extras.getString("imageUrl");
        shareEnabled = extras.getBoolean("share", false);
        content = extras.getString("content");
        refreshOnExit = extras.getBoolean("isRefresh", false);
        collectEnabled = extras.getBoolean("collect", false);
        articleId = extras.getString("articleId", "");
        //判断Title显示和LOGO显示
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        buttonDownload.setVisibility(View.GONE);
        // Video pages show the hint text; the null check is needed because webType is optional.
        if (webType != null && webType.contains(getResources().getString(R.string.str_video))) {
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.GONE);
        }
        // 未收藏的样式，直到查询到收藏状态；打印页换成打印的样式
        mActionPlus.setBackgroundResource(R.drawable.btn_knowledge_65000collection);
        // A print hint turns the plus button into a download icon and shows the print hint text,
        // and the click handler then prints instead of collecting.
        if (!TextUtils.isEmpty(printHint)) {
            tvHint.setVisibility(View.VISIBLE);
            mActionPlus.setBackground(getResources().getDrawable(R.drawable.btn_home_download));
            tvHint.setText(getResources().getString(R.string.web_tips_hint));
        }
        if (shareEnabled) {
            iv_Right.setVisibility(View.VISIBLE);
            iv_Right.setImageResource(R.drawable.btn_home_share);
            // Two share paths: video pages send a plain-text intent of title, share label and URL,
            // while all other pages share a screenshot image.
            iv_Right.setOnClickListener((View v) -> {
                if (webType != null && webType.contains(getResources().getString(R.string.str_video))) {
                    //判断是否为视频分享
                    Intent shareInit = new Intent(Intent.ACTION_SEND);
                    shareInit.setType("text/plain");
                    String sharetitle = title;
                    String sharetext = title + "(" + getResources().getString(R.string.str_ty_share) + ")" + url;//视频标题加url
                    shareInit.putExtra(Intent.EXTRA_TEXT, sharetext);
                    if (null != sharetitle) {
                        shareInit.putExtra(Intent.EXTRA_SUBJECT, sharetitle);
                    }
                    startActivity(Intent.createChooser(shareInit, getResources().getString(R.string.str_ty_share)));
                } else {

                    try {
                        long curTime = System.currentTimeMillis();
                        // Worked case: with lastShareTime 0, a tap at 1500 passes (1500 > 1000)
                        // and stores 1500; a tap at 2200 gives 700 and is dropped.
                        if (curTime - lastShareTime > shareTimeInterval) {
                            lastShareTime = curTime;
                            // The share runs 100 ms after the tap on handler, so a share still
                            // pending when the activity is destroyed is discarded.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    String uriStr = SpUtils.getString(mContext, "SHARE_URI");
                                    // Reuses a Uri cached earlier by the post-load save,
                                    // saveScreenshotToShare or a previous tap; only when none is
                                    // cached is the scroll view captured and saved now, and its
                                    // Uri cached for later taps.
                                    if (!TextUtils.isEmpty(uriStr)) {
                                        Uri uri = Uri.parse(uriStr);
                                        Intent imgIntent = new Intent(Intent.ACTION_SEND);
                                        imgIntent.setType("image/*");
                                        imgIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        startActivity(Intent.createChooser(imgIntent, getResources().getString(R.string.str_share)));
                                    } else {
                                        if (scMustKonw != null) {
                                            Bitmap bitmap = ImageUtils.getBitmapFromView(scMustKonw);
                                            if (bitmap != null) {
                                                // saveBitmapToFile returns null on any failure, and
                                                // then nothing is shared.
                                                File file = saveBitmapToFile("imgweb", bitmap);
                                                if (file != null) {
                                                    Uri uri = ImageUtils.getUriForFile(mContext, file);
                                                    SpUtils.putString(mContext, "SHARE_URI", uri.toString());
                                                    Intent imgIntent = new Intent(Intent.ACTION_SEND);
                                                    imgIntent.setType("image/*");
                                                    imgIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                                    startActivity(Intent.createChooser(imgIntent, getResources().getString(R.string.str_share)));
                                                }
                                            }
                                        }
                                    }
                                }
                            }, 100L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            iv_Right.setVisibility(View.GONE);
        }
        //收藏
        if (collectEnabled) {
            mActionPlus.setVisibility(View.VISIBLE);
            mActionPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is read fresh from preferences at tap time; logged-out users are sent
                    // to LoginActivity instead.
                    if (SpUtils.getBoolean(WebActivity.this, "is_login")) {
                        if (!TextUtils.isEmpty(printHint)) {
                            printPage();
                        } else {
                            if (isCollected) {
                                cancelCollect();
                            } else {
                                addCollect();
                            }
                        }
                    } else {
                        ActivityNavigator.startActivity(WebActivity.this, LoginActivity.class);
                    }
                }
            });
            //查询是否被收藏
            if (SpUtils.getBoolean(this, "is_login") && TextUtils.isEmpty(printHint)) {
                checkCollectStatus();
            }
        }
        web.setWebViewClient(new CustomWebViewClient());
        if (!TextUtils.isEmpty(title)) {
            // Initial scale is a percentage: 280 for the page titled str_prapare and for API 19
            // and below, 100 above API 19; with no title the WebView default is kept.
            if (title.equals(getResources().getString(R.string.str_prapare))) {
                web.setInitialScale(280);
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    // Android 4.4以上适配
                    web.setInitialScale(100);
                } else {
                    // Android 4.4及以下适配
                    web.setInitialScale(280);
                }
            }
        }
        web.requestFocus();
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress arrives as 0 to 100 and is fed to the bar unchanged.
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String mTitle) {
                super.onReceivedTitle(view, mTitle);
                // The page's own title is used only when no title came in the extras; once set,
                // the field is no longer empty, so later titles do not replace it.
                if (TextUtils.isEmpty(title)) {
                    title = mTitle;
                    setTitleText(title);
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame stands in for the default view shown while a video
                // loads.
                FrameLayout frameLayout = new FrameLayout(WebActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 处理下载事件
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        //去除长按事件
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // never runs.
                return true;
            }
        });
        WebSettings webSettings = web.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets HTTPS pages load some HTTP
            // subresources.
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A wide viewport combined with overview mode fits the page width to the screen; zoom is
        // enabled below.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Loaded last, after the clients and settings are in place, so the first page's callbacks
        // reach CustomWebViewClient.
        web.loadUrl(url);
    }

    /**
     * Called from onShowCustomView: wraps the video view in a black, touch-absorbing cover, stacks
     * it over the decor view, sets the window full screen and keeps the callback for
     * hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        // The decor view is cast to FrameLayout so the cover can be laid over all of the
        // activity's content.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullScreenContainer = new BlackCoverLayout(this);
        fullScreenContainer.addView(view, fullScreenParams);
        decor.addView(fullScreenContainer, fullScreenParams);
        customView = view;
        setFullScreen(false);
        customViewCallback = callback;
    }

    private void setFullScreen(boolean fullScreen) {
        // The flag is inverted: false sets FLAG_FULLSCREEN (entering video) and true clears it
        // (leaving video); the mask limits the change to that single flag.
        int bits = fullScreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Reverses showCustomView: restores the status bar, removes the cover, clears the state, then
     * tells the WebView through the saved callback that the custom view is gone.
     */
    private void hideCustomView() {
        if (customView != null) {
            setFullScreen(true);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            decor.removeView(fullScreenContainer);
            fullScreenContainer = null;
            customView = null;
            // customViewCallback is always set together with customView in showCustomView, so it
            // is non-null here.
            customViewCallback.onCustomViewHidden();
            web.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 返回页面时若已登录，重新查询收藏状态
        if (collectEnabled && !loggedIn && SpUtils.getBoolean(this, "is_login")) {
            loggedIn = true;
            if (TextUtils.isEmpty(printHint)) {
                checkCollectStatus();
            }
        }
    }

    /**
     * Keeps http and https navigation inside the WebView and drives the loading dialog, the
     * progress bar and the post-load screenshot; pageLoading links onPageStarted to
     * onPageFinished.
     */
    class CustomWebViewClient extends WebViewClient {
        private int progressValue = 100;
        private Handler handler = new Handler();
        private Runnable emptyRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any other scheme, and a null or empty url, goes out as a browsable ACTION_VIEW
            // intent with component and selector cleared; any exception, such as no app matching,
            // is swallowed.
            if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
            // Clears pageLoading, so an onPageFinished for the page being left skips the bar hide
            // and the screenshot; onPageStarted of the new load sets it again.
            pageLoading = false;
            // Returning true tells the WebView this method has already handled the URL.
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The dialog is dismissed on every finish, even when pageLoading is false.
            LoadingDialog.dismiss();
            if (pageLoading) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                //分享实现
                if (shareEnabled) {
                    // Three seconds after load, the scroll view is captured and saved in the
                    // background with shareOnSave false, which only caches the Uri for the share
                    // button; WebActivity.this.handler is named because this class has its own
                    // handler field.
                    WebActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scMustKonw != null) {
                                Bitmap bitmap = ImageUtils.getBitmapFromView(scMustKonw);
                                ShareImageHelper shareImageHelper = new ShareImageHelper();
                                shareImageHelper.setBitmap(bitmap);
                                shareImageHelper.shareOnSave = false;
                                shareImageHelper.shareBitmap();
                            }
                        }
                    }, 3000L);
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Every start shows the loading dialog and the progress bar; onPageFinished dismisses
            // the dialog.
            LoadingDialog.show(WebActivity.this, getResources().getString(R.string.str_dialog_show_load));
            pageLoading = true;
            //正常加载
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int code, String err, String failingUrl) {
            // A load error shows its error text, and the dialog's OK button closes the current
            // activity through ActivityNavigator.
            AlertDialog alertDialog = new AlertDialog.Builder(WebActivity.this).create();
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(err);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityNavigator.finishCurrentActivity();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Black full-screen backdrop for web video; onTouchEvent returns true, so touches its children
     * leave unhandled never reach the views beneath.
     */
    private static class BlackCoverLayout extends FrameLayout {

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }

        public BlackCoverLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

    }

    /**
     * Empty; all setup happens in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The caller gets RESULT_OK only when isRefresh was requested and the article is
        // uncollected on leaving; otherwise the activity's default result stands.
        if (refreshOnExit && !isCollected) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    // 收藏
    private void addCollect() {
        // Collects the article for articleId and appId on RxSchedulers' schedulers, bound to the
        // activity lifecycle. Only success updates the icon, toast and isCollected; a failure
        // leaves the state unchanged.
        RetrofitManager.getInstance().create(PatientApiService.class).collectArticle(articleId, appId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object data) {
                        //收藏成功
                        mActionPlus.setBackgroundResource(R.drawable.btn_knowledge_collection_pressed);
                        Toast.makeText(WebActivity.this, getResources().getString(R.string.str_toast_collection_success), Toast.LENGTH_SHORT).show();
                        isCollected = true;
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }
    // 取消收藏
    private void cancelCollect() {
        // Counterpart of addCollect; isCollected becomes false only on success.
        RetrofitManager.getInstance().create(PatientApiService.class).cancelCollectArticle(articleId, appId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object data) {
                        //取消收藏成功
                        mActionPlus.setBackgroundResource(R.drawable.btn_knowledge_65000collection);
                        Toast.makeText(WebActivity.this, getResources().getString(R.string.str_cancel_collection), Toast.LENGTH_SHORT).show();
                        isCollected = false;
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
    }

    private void checkCollectStatus() {
        // 查询收藏状态
        RetrofitManager.getInstance().create(PatientApiService.class).isArticleCollected(articleId, appId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<CollectedStatusBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The payload's isCollected is the string "0" or "1"; any other value
                        // leaves both the flag and the icon unchanged.
                        CollectedStatusBean collectedStatus = (CollectedStatusBean) data;
                        if(TextUtils.equals(collectedStatus.isCollected,"0")){
                            isCollected = false;
                            //没有被收藏
                            mActionPlus.setBackgroundResource(R.drawable.btn_knowledge_65000collection);
                        }else if(TextUtils.equals(collectedStatus.isCollected,"1")){
                            isCollected = true;
                            //有被收藏
                            mActionPlus.setBackgroundResource(R.drawable.btn_knowledge_collection_pressed);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }

    /**
     * save bitmap to file
     *
     * @param fileName
     * @param bitmap
     */
    public File saveBitmapToFile(String fileName, Bitmap bitmap) {
        // Writes the bitmap as a PNG at a fixed path under /sdcard, replacing any earlier file of
        // that name, and returns the file, or null if any step throws. Every caller passes
        // "imgweb", so each capture overwrites the previous one.
        File file = null;
        try {
            File rootFile = new File("/sdcard/");
            if (!rootFile.exists()) {
                rootFile.mkdir();
            }
            file = new File("/sdcard/" + fileName + ".png");
            ImageUtils.getUriForFile(this, file);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) {
            web.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused and resumed together with the activity.
        super.onPause();
        if (web != null) {
            web.onPause();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            web.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web != null) {
            // After the WebView is destroyed and pending callbacks are dropped, the cached
            // SHARE_URI is blanked, so the next WebActivity captures its own screenshot rather
            // than reusing this page's image.
            web.destroy();
        }
        handler.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);
        SpUtils.putString(mContext, "SHARE_URI", "");
        // Releases the audio focus registered through audioFocusListener.
        audioManager.abandonAudioFocus(audioFocusListener);

    }

    private boolean hasAudioFocus = false;

    public void printPage() {
        // On API 19 and above, the WebView's own print adapter goes to the system print service
        // with default attributes; older devices only get a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String jobName = " Document";
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = web.createPrintDocumentAdapter();
            PrintAttributes attributes = new PrintAttributes.Builder().build();
            printManager.print(jobName, printAdapter, attributes);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_toast_sys_no_support), Toast.LENGTH_SHORT).show();
        }
    }

    //持有ScrollView弱引用的截图任务
    private class ScreenshotTask implements Runnable {
        private WeakReference<View> viewRef;
        private WeakReference<ScrollView> scrollViewRef;

        /**
         * Holds the scroll view only weakly, so a pending task does not keep a destroyed layout
         * alive.
         */
        public ScreenshotTask(final ScrollView view) {
            scrollViewRef = new WeakReference<ScrollView>(view);
        }

        @Override
        public void run() {
            try {
                // Exceptions are logged rather than thrown on the handler's thread.
                saveScreenshotToShare(scrollViewRef);
            } catch (Exception e) {
                LogUtils.logError(e, "初始化数据异常");
            }
        }
    }

    private void requestAudioFocus() {
        // Requests transient focus on the music stream through the same listener.
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        }
    }


    // 持有焦点时若失去焦点则重新请求
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent loss triggers a new request, and only while hasAudioFocus is true;
            // transient losses are ignored.
            if (hasAudioFocus && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                requestAudioFocus();
            }
        }
    };

    private Handler delayHandler = new Handler();

    /**
     * 延迟截取ScrollView并保存
     */
    protected void scheduleScreenshot() {
        // Wraps scMustKonw in a task that saves its screenshot 2 seconds later through
        // delayHandler.
        screenshotTask = new ScreenshotTask(scMustKonw);
        delayHandler.postDelayed(screenshotTask, 2000L);
    }

    private ScreenshotTask screenshotTask;

    //截图保存到本地，并记录分享用的Uri
    protected void saveScreenshotToShare(WeakReference<ScrollView> scrollViewRef) {
        try {
            // get() may return null once the view has been collected; any exception is logged.
            Bitmap bitmap = ImageUtils.getBitmapFromView(scrollViewRef.get());
            if (bitmap != null) {
                File file = saveBitmapToFile("imgweb", bitmap);
                if (file != null) {
                    Uri uri = ImageUtils.getUriForFile(mContext, file);
                    // Only the Uri is cached here; nothing is shared.
                    SpUtils.putString(mContext, "SHARE_URI", uri.toString());
                }
            }
        } catch (Exception e) {
            LogUtils.logError(e, "更新AQI异常");
        }
    }

    //分享截屏保存工具类
    class ShareImageHelper {

        /**
         * When true, shareUri launches the chooser once saving finishes and then resets the flag;
         * the post-load capture sets it false, so that save only caches the Uri.
         */
        boolean shareOnSave = false;

        Bitmap bitmap = null;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void shareBitmap() {
            // Saving runs off the UI thread; a new task is created for each call because an
            // AsyncTask can run only once.
            SaveImageTask saveImageTask = new SaveImageTask();
            saveImageTask.execute(new Bitmap[]{bitmap});
        }

        class SaveImageTask extends AsyncTask {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Background step: writes the file and caches its Uri under SHARE_URI.
                return saveBitmapAndGetUri((Bitmap[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                // UI-thread step: the Uri, which is null when saving failed, goes to shareUri.
                shareUri((Uri) o);
            }

            protected Uri saveBitmapAndGetUri(Bitmap... bitmaps) {
                Uri uri = null;
                if (bitmaps != null) {
                    File file = saveBitmapToFile("imgweb", bitmaps[0]);
                    if (file != null) {
                        uri = ImageUtils.getUriForFile(mContext, file);
                        SpUtils.putString(mContext, "SHARE_URI", uri.toString());
                    }
                    Log.e("sss", "run: 第二次" + uri);
                }
                return uri;
            }

            protected void shareUri(Uri uri) {
                super.onPostExecute(uri);
                if (shareOnSave) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.str_share)));
                    shareOnSave = false;
                }
            }
        }
    }
}
