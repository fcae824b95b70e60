/*
 * Tests ShareUtils' entry points by reading the last ShareAction log line, which records the
 * platform, text and media of each share. Board entries show an alert with five platforms, and
 * pick clicks one of them by its index in ShareUtils.DISPLAY_PLATFORMS. Direct entries share at
 * once. The static progressDialog and the private static shareListener are shared across calls,
 * and the listener's result callbacks hide the dialog and show a toast.
 */
package com.obletia.digestionpatient.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** ShareUtils through the share stand-in: what each entry shares on which platform, and the listener's feedback. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /**
     * Text form of the image built in setUp, as it appears in log lines.
     */
    private static final String IMG = "UMImage[http://img]";
    private Activity activity;
    private UMImage image;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        image = new UMImage(activity, "http://img");
    }

    /** Clicks the platform on the latest share board and returns what was shared. */
    private String pick(SHARE_MEDIA platform) {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The index comes from DISPLAY_PLATFORMS, so the click lands on the board item in the same
        // order.
        shadowOf(board).clickOnItem(Arrays.asList(ShareUtils.DISPLAY_PLATFORMS).indexOf(platform));
        return lastShare();
    }

    private static String lastShare() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
        // Null when nothing has been logged yet, otherwise the newest message.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /**
     * Expected log line for a web share with url C and description U; the title and thumb vary
     * with the entry and the platform.
     */
    private static String web(SHARE_MEDIA platform, String title, String thumb) {
        return "share to " + platform + ": text=null, media=UMWeb[url=C, title=" + title + ", description=U, thumb=" + thumb + "]";
    }

    @Test
    public void shareWithMediaOpensTheBoardSharesTheLinkAndShowsProgressThenSuccess() {
        ShareUtils.shareWithMedia(activity, "T", "U", "C", image, "x", "1");
        assertArrayEquals(new CharSequence[]{"微信", "朋友圈", "QQ", "QQ空间", "新浪微博"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());

        assertEquals(web(SHARE_MEDIA.SINA, "T", IMG), pick(SHARE_MEDIA.SINA));
        // The progress dialog shows while the share runs and closes once the posted success
        // callback has run.
        assertTrue(ShareUtils.progressDialog.isShowing());
        assertEquals("分享中...", shadowOf(ShareUtils.progressDialog).getMessage());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(ShareUtils.progressDialog.isShowing());
    }

    @Test
    public void boardEntriesBuildTheMediaOfTheChosenPlatform() {
        ShareUtils.shareWithMedia(activity, "T", "U", "C", image, null, "3");
        // Trace: with last argument 3 the circle share keeps title T, with 1 it uses the
        // description U as its title, and QQ keeps T with 1.
        assertEquals(web(SHARE_MEDIA.WEIXIN_CIRCLE, "T", IMG), pick(SHARE_MEDIA.WEIXIN_CIRCLE));
        ShareUtils.shareWithMedia(activity, "T", "U", "C", image, null, "1");
        assertEquals(web(SHARE_MEDIA.WEIXIN_CIRCLE, "U", IMG), pick(SHARE_MEDIA.WEIXIN_CIRCLE));
        ShareUtils.shareWithMedia(activity, "T", "U", "C", image, null, "1");
        assertEquals(web(SHARE_MEDIA.QQ, "T", IMG), pick(SHARE_MEDIA.QQ));

        ShareUtils.shareWithDefaults(activity, image, null);
        // Default shares add the fixed text only for Sina; the Weixin circle gets null text.
        assertEquals("share to SINA: text=来自消化患者, media=" + IMG, pick(SHARE_MEDIA.SINA));
        ShareUtils.shareWithDefaults(activity, image, null);
        assertEquals("share to WEIXIN_CIRCLE: text=null, media=" + IMG, pick(SHARE_MEDIA.WEIXIN_CIRCLE));

        ShareUtils.shareWebLink(activity, "T", "U", "C", "http://img");
        // shareWebLink gives Sina a null title but keeps T for Qzone, and its thumb is built from
        // the given image url.
        assertEquals(web(SHARE_MEDIA.SINA, "null", IMG), pick(SHARE_MEDIA.SINA));
        ShareUtils.shareWebLink(activity, "T", "U", "C", "http://img");
        assertEquals(web(SHARE_MEDIA.QZONE, "T", IMG), pick(SHARE_MEDIA.QZONE));
    }

    @Test
    public void directEntriesShareWithoutABoard() {
        ShareUtils.shareToPlatform(activity, image, null, SHARE_MEDIA.SINA);
        assertEquals("share to SINA: text=来自消化患者, media=" + IMG, lastShare());
        ShareUtils.shareToPlatform(activity, image, null, SHARE_MEDIA.WEIXIN);
        assertEquals("share to WEIXIN: text=null, media=" + IMG, lastShare());

        ShareUtils.shareToPlatformWithIcon(activity, SHARE_MEDIA.SINA, "T", "U", "C", null);
        // With null as the last argument the thumb is a 96x96 bitmap, and Sina again gets a null
        // title.
        assertEquals(web(SHARE_MEDIA.SINA, "null", "UMImage[bitmap 96x96]"), lastShare());
        ShareUtils.shareToPlatformWithIcon(activity, SHARE_MEDIA.WEIXIN, "T", "U", "C", null);
        assertEquals(web(SHARE_MEDIA.WEIXIN, "T", "UMImage[bitmap 96x96]"), lastShare());
        // Only progress dialogs may have been shown, which means no board was opened.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown instanceof ProgressDialog);
        }
    }

    @Test
    public void errorAndCancelCloseTheProgressWithTheirToast() throws Exception {
        // shareListener is private, so reflection reads the static instance in order to call its
        // callbacks directly.
        Field field = ShareUtils.class.getDeclaredField("shareListener");
        field.setAccessible(true);
        UMShareListener listener = (UMShareListener) field.get(null);

        ShareUtils.shareToPlatform(activity, image, null, SHARE_MEDIA.QQ);
        listener.onError(SHARE_MEDIA.QQ, new Throwable());
        // The throwable carries no message, and the toast shows it as the text null.
        assertEquals("null", ShadowToast.getTextOfLatestToast());
        assertFalse(ShareUtils.progressDialog.isShowing());

        ShareUtils.shareToPlatform(activity, image, null, SHARE_MEDIA.QQ);
        listener.onCancel(SHARE_MEDIA.QQ);
        // Cancel shows its own message and also closes the progress.
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        assertFalse(ShareUtils.progressDialog.isShowing());
    }
}
