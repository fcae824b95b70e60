/*
 * Shows a QR code built from the patient's ID card number, generated with type 3 through
 * IdCardUtils and delivered back as a QRCodeEvent to getQRCode, which displays it and keeps the
 * bitmap for an enlarged view. The screen registers with EventBus in initView and unregisters in
 * onDestroy. When a GastroscopyDetailBean is passed as the bean extra, its patient's ID card
 * number and order check time are used. Without one, the QR code uses idCard as initialised, and a
 * hint to show the code at the hospital replaces the time text.
 */
package com.obletia.digestionpatient.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obletia.digestionpatient.AppConstants;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.GastroscopyDetailBean;
import com.obletia.digestionpatient.event.QRCodeEvent;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.IdCardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyScanActivity extends BaseActivity {
    @BindView(R.id.iv_pay_success_QrCode)
    ImageView iv_QrCode;//二维码信息
    @BindView(R.id.tv_pay_success_countdown_tips)
    TextView tv_CountdownTips;//倒计时提示
    @BindView(R.id.tv_show_hint)
    TextView tvShowHint;//提示信息
    private GastroscopyDetailBean detailBean;
    private Bitmap qrBitmap;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    Context context;

    private String idCard = "";//身份证号;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_scan_qr;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        try {
            // Registration must be in place before createQRCode runs in initData, because the
            // bitmap is delivered as an event.
            EventBus.getDefault().register(this);
            AppConstants.RELOAD_ON_RETURN = true;
            setTitleText(getResources().getString(R.string.str_pop_my_scan));
            detailBean = (GastroscopyDetailBean) getIntent().getSerializableExtra("bean");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        // The number is taken from the bean only while idCard is still empty, so a value that is
        // already set is kept.
        if (TextUtils.isEmpty(idCard) && detailBean != null) {
            idCard = detailBean.getPatientInfo().getIdcardNo();
        }
        try {
            IdCardUtils.createQRCode(mContext, 3, idCard);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (null != detailBean) {
                tv_CountdownTips.setVisibility(View.VISIBLE);
                // The order check time is formatted into the gas_appoi_order_chk_time_tv string
                // resource.
                tv_CountdownTips.setText(String.format(getResources().getString(R.string.gas_appoi_order_chk_time_tv), detailBean.getOrderCheckTime()));
            } else {
                tvShowHint.setText("请到院后向护士出示该二维码");
                tv_CountdownTips.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.iv_pay_success_QrCode)
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_pay_success_QrCode://查看大图
                    // The enlarged view is only available after the QR event has arrived; before
                    // that, a tap does nothing.
                    if (qrBitmap != null) {
                        LoadingDialog.showImage(this, qrBitmap);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering here stops later QR events from reaching the views of this destroyed
            // screen.
            EventBus.getDefault().unregister(this);
            if (disposables != null) {
                disposables.clear();
            }
            super.onDestroy();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取二维码图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getQRCode(QRCodeEvent event) {
        try {
            // Only type 3, the type requested in initData, is used; other event types are ignored.
            if (event.getType() == 3) {
                // The bitmap is kept so that a tap on the image can show it enlarged.
                qrBitmap = event.getBitmap();
                iv_QrCode.setImageBitmap(qrBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
