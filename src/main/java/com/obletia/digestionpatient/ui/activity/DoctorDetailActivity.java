package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.DoctorBean;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 医生详情：显示传入的医生（"doctorBean"）和来源类型（"comeFrom"）。
 */
public class DoctorDetailActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    TextView tv_info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("医生详情");
        DoctorBean doctor = (DoctorBean) getIntent().getSerializableExtra("doctorBean");
        tv_info.setText(doctor.getName() + " " + doctor.getTitle()
                + "\n" + doctor.getHospital() + " " + doctor.getOffice()
                + "\n擅长：" + doctor.getDesc()
                + "\n来源：" + getIntent().getIntExtra("comeFrom", 0));
    }
}
