/*
 * A popup with five share-platform buttons and a cancel button, created through create() with any
 * layout that contains those ids. Any click dismisses the popup first. A platform click then
 * builds a UMImage from the file at savePath and passes it, with the path and the matching
 * SHARE_MEDIA, to ShareUtils.shareToPlatform. PLATFORM_IDS and PLATFORMS are parallel arrays, so
 * the button at index i shares to the platform at index i.
 */
package com.obletia.digestionpatient.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享弹窗：把保存的图片交给 ShareUtils 分享到所选平台。
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Order must match PLATFORMS; adding a platform means adding to both arrays at the same index.
     */
    private static final int[] PLATFORM_IDS = {R.id.tv_share_wechat, R.id.tv_share_circle,
            R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_sina};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    private final Activity activity;
    private final String savePath;

    private SharePopup(Activity activity, String savePath, View contentView) {
        // Full width, height wrapping the content; the last argument makes the popup focusable.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.savePath = savePath;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        for (int id : PLATFORM_IDS) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        contentView.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    /**
     * The layout must contain every id in PLATFORM_IDS plus tv_share_cancel, because the
     * constructor sets a listener on each of them.
     */
    public static SharePopup create(Activity activity, String savePath, int layout) {
        return new SharePopup(activity, savePath, LayoutInflater.from(activity).inflate(layout, null));
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the cancel button needs no branch of its own: its id matches no
        // entry in PLATFORM_IDS, so it only closes the popup.
        dismiss();
        for (int i = 0; i < PLATFORM_IDS.length; i++) {
            if (v.getId() == PLATFORM_IDS[i]) {
                ShareUtils.shareToPlatform(activity, new UMImage(activity, new File(savePath)), savePath, PLATFORMS[i]);
            }
        }
    }
}
