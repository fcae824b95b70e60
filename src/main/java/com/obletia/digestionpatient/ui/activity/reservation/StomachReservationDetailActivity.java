package com.obletia.digestionpatient.ui.activity.reservation;

import android.os.Bundle;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.OfficeBean;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 胃肠镜预约：显示传入的科室（"officeBean"）。
 */
public class StomachReservationDetailActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    TextView tv_info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("胃肠镜预约");
        OfficeBean office = (OfficeBean) getIntent().getSerializableExtra("officeBean");
        tv_info.setText(office.getHospitalName() + " " + office.getOfficeName()
                + "\n工作时间：" + office.getWorkTime());
    }
}
