package com.obletia.digestionpatient.ui.activity.reservation;

import android.os.Bundle;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.OfficeBean;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 医院科室预约：显示传入的科室（"officeBean"）和来源类型（"comeFrom"）。
 */
public class HospitalReservationActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    TextView tv_info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("医院预约");
        OfficeBean office = (OfficeBean) getIntent().getSerializableExtra("officeBean");
        tv_info.setText(office.getHospitalName() + " " + office.getOfficeName()
                + "\n工作时间：" + office.getWorkTime()
                + "\n来源：" + getIntent().getIntExtra("comeFrom", 0));
    }
}
