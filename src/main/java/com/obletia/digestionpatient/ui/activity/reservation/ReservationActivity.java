package com.obletia.digestionpatient.ui.activity.reservation;

import android.os.Bundle;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 预约就诊：显示所传的就诊编号（treatmentId）
 */
public class ReservationActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    TextView tvInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.reservation_title));
        Bundle extras = getIntent().getExtras();
        tvInfo.setText(getString(R.string.reservation_info, extras.getString("treatmentId")));
    }
}
