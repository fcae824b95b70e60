/*
 * Shows a four-page intro carousel built from two stacked banners, a background and a foreground,
 * each given four drawables, and then sends the user on to MainActivity. initView first reads a
 * stored boolean and, when it is set, leaves at once without loading any images. Otherwise it
 * fills both banners, and initListener wires the foreground banner's enter and skip views to one
 * shared exit.
 */
package com.obletia.digestionpatient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.obletia.digestionpatient.AppConstants;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.MainActivity;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.utils.SpUtils;

import java.lang.ref.WeakReference;

public class GuidePageActivity extends BaseActivity {
  @BindView(R.id.banner_guide_background) BGABanner mBannerGuideBackground;
  @BindView(R.id.banner_guide_foreground) BGABanner mBannerGuideForeground;
  @BindView(R.id.btn_guide_enter) Button mBtnGuideEnter;
  @BindView(R.id.tv_guide_skip) TextView mTvGuideSkip;
  WeakReference<BGABanner> foregroundBannerRef;
  WeakReference<BGABanner> backgroundBannerRef;

  @Override
  public int getLayoutId() {
    return R.layout.activity_guide_page;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTitleBarVisible(false);
    // Once the main screen has opened, later launches go straight to it.
    if (SpUtils.getBoolean(this, AppConstants.IS_FIRST_OPEN_KEY)) {
      startActivity(new Intent(this, MainActivity.class));
      finish();
      return;
    }
    // One size object bounds image loading for both banners, so the background and foreground
    // pages at the same index load under the same limits.
    BGALocalImageSize parameter = new BGALocalImageSize(720, 1280, 320, 640);
    WeakReference<BGALocalImageSize> wrParameter = new WeakReference<>(parameter);
    mBannerGuideBackground.setData(wrParameter.get(), ImageView.ScaleType.CENTER_CROP, R.drawable.pic_01_01, R.drawable.pic_02_01, R.drawable.pic_03_01,
        R.drawable.pic_04_01);
    // The foreground uses the _02 drawables and the background the _01 ones, so each page index
    // pairs one background image with one foreground image.
    mBannerGuideForeground.setData(wrParameter.get(), ImageView.ScaleType.CENTER_CROP, R.drawable.pic_01_02, R.drawable.pic_02_02, R.drawable.pic_03_02,
        R.drawable.pic_04_02);
  }

  @Override
  protected void initListener() {
    // The enter button and skip text are handed to the foreground banner by id, and a tap on
    // either calls onClickEnterOrSkip, so both end the guide the same way.
    mBannerGuideForeground.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
      @Override
      public void onClickEnterOrSkip() {
        // MainActivity is started before finish(), so this screen leaves the back stack and Back
        // does not return to the guide.
        startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
        mBannerGuideBackground = null;
        mBannerGuideForeground = null;
        finish();
      }
    });
  }
}
