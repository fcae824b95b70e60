/*
 * Drives social sharing through the Umeng share SDK to five platforms. Every entry point first
 * stores its arguments in static fields. It then either opens a share board, whose click handler
 * builds the per-platform media, or shares to one platform directly. Each resulting ShareAction
 * reports to the single static shareListener, which reads activity and shareExtra only when a
 * callback fires, so a later call replaces the values an earlier, still-running share will use.
 * The progress dialog made in onStart is closed on result, error or cancel, or by dismissProgress.
 */
package com.obletia.digestionpatient.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.obletia.digestionpatient.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtils {
    /**
     * A new dialog is created in every onStart and replaces this reference, so only the latest
     * share's dialog is reachable here and from dismissProgress.
     */
    public static ProgressDialog progressDialog;
    /**
     * Context for the listener's dialog and toasts; it holds the activity of the most recent share
     * call.
     */
    private static Activity activity;
    private static String shareTitle;
    private static String shareContent;
    private static String shareUrl;
    private static UMImage shareImage;

    /**
     * Passed to onShareSuccess after a successful share. Methods that don't set it leave the
     * previous call's value in place.
     */
    private static String shareExtra;

    @SuppressWarnings("unused")
    private static final int SHARE_FLAG = 1;

    private static final String TAG = "UmengShareUtil";
    /**
     * Platforms shown on the share board, in this order. Any platform without its own case in a
     * board handler gets that handler's default branch.
     */
    static final SHARE_MEDIA[] DISPLAY_PLATFORMS = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA
    };

    /**
     * One listener instance serves every share. Its callbacks use whatever the static fields hold
     * when they run, not what they held when the share began.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("分享中...");
            progressDialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.orhanobut.logger.Logger.d(TAG, "platform" + platform + " 分享成功啦");
            Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Hands on the extra stored by the most recent call that set it.
            ShareUtils.onShareSuccess(shareExtra);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The empty-string concatenation turns a null message into the text "null" instead of
            // passing null to the toast.
            Toast.makeText(activity, "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消了", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Throws on every instantiation, reflective calls included, so the class is used only through
     * its static members.
     */
    public ShareUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The board's click handler reads the static fields when the user picks a platform, not at
     * call time. In every branch the content argument becomes the UMWeb link and url becomes its
     * description.
     */
    public static void shareWithMedia(Activity activity, String title, String url, String content, UMImage image, String extra, String type) {
        ShareUtils.activity = activity;
        ShareUtils.shareTitle = title;
        ShareUtils.shareContent = content;
        ShareUtils.shareUrl = url;
        ShareUtils.shareImage = image;
        ShareUtils.shareExtra = extra;
        new ShareAction(ShareUtils.activity)
                .setDisplayList(DISPLAY_PLATFORMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform s, SHARE_MEDIA platform) {
                        switch (platform) {
                            case SINA:
                                UMWeb web = new UMWeb(ShareUtils.shareContent);
                                web.setThumb(ShareUtils.shareImage);
                                // Uses the captured title parameter, which a later call can't
                                // change, whereas the other branches read shareTitle.
                                web.setTitle(title);
                                web.setDescription(ShareUtils.shareUrl);
                                new ShareAction(ShareUtils.activity).setPlatform(platform).setCallback(ShareUtils.shareListener)
                                        .withMedia(web).share();
                                break;
                            case WEIXIN_CIRCLE:
                                // When type is "3" or "4", the title is the title argument. For
                                // any other type, null included, the url argument is used as the
                                // title.
                                if ("3".equals(type) || "4".equals(type)) {
                                    UMWeb web1 = new UMWeb(ShareUtils.shareContent);
                                    web1.setTitle(ShareUtils.shareTitle);
                                    web1.setThumb(ShareUtils.shareImage);
                                    web1.setDescription(ShareUtils.shareUrl);
                                    new ShareAction(ShareUtils.activity).setPlatform(platform).setCallback(ShareUtils.shareListener)
                                            .withMedia(web1).share();
                                } else {
                                    // 朋友圈
                                    UMWeb web2 = new UMWeb(ShareUtils.shareContent);
                                    web2.setTitle(ShareUtils.shareUrl);
                                    web2.setThumb(ShareUtils.shareImage);
                                    web2.setDescription(ShareUtils.shareUrl);

                                    new ShareAction(ShareUtils.activity).setPlatform(platform).setCallback(ShareUtils.shareListener)
                                            .withMedia(web2).share();
                                }
                                break;

                            // WEIXIN, QQ and QZONE land here and get the full title, thumbnail and
                            // description.
                            default:
                                UMWeb defaultWeb = new UMWeb(ShareUtils.shareContent);
                                defaultWeb.setTitle(ShareUtils.shareTitle);
                                defaultWeb.setThumb(ShareUtils.shareImage);
                                defaultWeb.setDescription(ShareUtils.shareUrl);
                                new ShareAction(ShareUtils.activity).setPlatform(platform).setCallback(ShareUtils.shareListener)
                                        .withMedia(defaultWeb).share();
                                break;
                        }
                    }

                }).open();
    }

    /**
     * Closes the latest progress dialog from outside the listener. It does nothing if no dialog
     * exists or it is already hidden.
     */
    public static void dismissProgress() {
        if (ShareUtils.progressDialog != null && ShareUtils.progressDialog.isShowing()) {
            ShareUtils.progressDialog.dismiss();
        }
    }

    private static void onShareSuccess(String extra) {

    }

    /**
     * Shares only the image, with no link. The title, content and url fields are left as they
     * were, since no branch here reads them.
     */
    public static void shareWithDefaults(Activity activity, UMImage image, String extra) {
        ShareUtils.activity = activity;
        ShareUtils.shareImage = image;
        ShareUtils.shareExtra = extra;

        new ShareAction(ShareUtils.activity)
                .setDisplayList(DISPLAY_PLATFORMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform s, SHARE_MEDIA platform) {

                        switch (platform) {
                            case SINA:
                                // Sina also gets a text line naming the app, read from the
                                // app_name resource.
                                new ShareAction(ShareUtils.activity).withText("来自" + ShareUtils.activity.getString(R.string.app_name))
                                        .setPlatform(platform).setCallback(ShareUtils.shareListener)
                                        .withMedia(ShareUtils.shareImage).share();
                                break;
                            case WEIXIN_CIRCLE:
                            // WEIXIN_CIRCLE falls through and shares exactly like the default
                            // case.
                            default:
                                new ShareAction(ShareUtils.activity).setPlatform(platform).setCallback(ShareUtils.shareListener)
                                        .withMedia(ShareUtils.shareImage).share();
                                break;
                        }

                    }
                })
                .open();
    }


    //分享到指定平台
    public static void shareToPlatform(Activity activity, UMImage image, String extra, SHARE_MEDIA platform) {
        // Skips the share board and shares straight to the given platform. Sina again gets the
        // app-name text. The image argument and the stored shareImage are the same object at this
        // point.
        ShareUtils.activity = activity;
        ShareUtils.shareImage = image;
        ShareUtils.shareExtra = extra;
        if(platform == SHARE_MEDIA.SINA){
            new ShareAction(ShareUtils.activity).withText("来自" + ShareUtils.activity.getString(R.string.app_name))
                    .setPlatform(platform).setCallback(ShareUtils.shareListener)
                    .withMedia(image).share();
        }else {
            new ShareAction(ShareUtils.activity).setPlatform(platform).setCallback(ShareUtils.shareListener)
                    .withMedia(ShareUtils.shareImage).share();
        }
    }

    /**
     * 分享 url链接 可选择内容
     *
     * @param activity
     * @param title
     * @param url
     * @param content
     * @param imageUrl
     */
    public static void shareWebLink(Activity activity, String title, String url, String content, String imageUrl) {
        // shareExtra is not set here, so a successful share reports the extra from an earlier
        // call, or null if none was made.
        ShareUtils.activity = activity;
        ShareUtils.shareTitle = title;
        ShareUtils.shareContent = content;
        ShareUtils.shareUrl = url;

        // The thumbnail is made from the imageUrl string rather than from a bitmap.
        ShareUtils.shareImage = new UMImage(ShareUtils.activity, imageUrl);

        new ShareAction(ShareUtils.activity)
                .setDisplayList(DISPLAY_PLATFORMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform s, SHARE_MEDIA platform) {
                        switch (platform) {
                            // The Sina link carries no title, only a thumbnail and a description.
                            case SINA:

                                UMWeb web = new UMWeb(ShareUtils.shareContent);
                                web.setThumb(ShareUtils.shareImage);
                                web.setDescription(ShareUtils.shareUrl);
                                new ShareAction(ShareUtils.activity).setPlatform(platform).setCallback(ShareUtils.shareListener)
                                        .withMedia(web).share();
                                break;
                            default:
                                UMWeb web1 = new UMWeb(ShareUtils.shareContent);
                                web1.setTitle(ShareUtils.shareTitle);
                                web1.setThumb(ShareUtils.shareImage);
                                web1.setDescription(ShareUtils.shareUrl);
                                new ShareAction(ShareUtils.activity).setPlatform(platform).setCallback(ShareUtils.shareListener)
                                        .withMedia(web1).share();
                                break;
                        }

                    }
                })
                .open();
    }

    /**
     * 通过第三方应用分享
     *
     * @param activity
     * @param shareType
     * @param title
     * @param url
     * @param content
     * @param extra
     */
    public static void shareToPlatformWithIcon(Activity activity, SHARE_MEDIA shareType, String title, String url, String content, String extra) {
        ShareUtils.activity = activity;
        ShareUtils.shareTitle = title;
        ShareUtils.shareContent = content;
        ShareUtils.shareUrl = url;
        // The thumbnail is a bundled drawable, decoded anew on every call.
        ShareUtils.shareImage = new UMImage(ShareUtils.activity, BitmapFactory.decodeResource(ShareUtils.activity.getResources(), R.drawable.icon_login_logo01));
        ShareUtils.shareExtra = extra;
        // Sina again gets no title. Every other platform gets title, description and thumbnail.
        if (shareType == SHARE_MEDIA.SINA) {
            UMWeb web = new UMWeb(ShareUtils.shareContent);
            web.setThumb(ShareUtils.shareImage);
            web.setDescription(ShareUtils.shareUrl);
            new ShareAction(ShareUtils.activity).setPlatform(shareType).setCallback(ShareUtils.shareListener)
                    .withMedia(web).share();
        } else {
            UMWeb web1 = new UMWeb(ShareUtils.shareContent);
            web1.setTitle(ShareUtils.shareTitle);
            web1.setDescription(ShareUtils.shareUrl);
            web1.setThumb(ShareUtils.shareImage);
            new ShareAction(ShareUtils.activity).setPlatform(shareType).setCallback(ShareUtils.shareListener)
                    .withMedia(web1).share();
        }
    }

}
