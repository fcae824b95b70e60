/*
 * Shows a doctor passed as a serialized "doctorBean" extra as three lines of text, with the
 * integer "comeFrom" extra on a fourth line; that value is 0 when absent.
 */
package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;

import com.obletia.digestionpatient.bean.DoctorBean;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;

/**
 * 医生详情：显示传入的医生（"doctorBean"）和来源类型（"comeFrom"）。
 */
public class DoctorDetailActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("医生详情");
        DoctorBean doctor = (DoctorBean) getIntent().getSerializableExtra("doctorBean");
        // Fields are joined by plain concatenation, so any null field prints as the text null.
        tvInfo.setText(doctor.getName() + " " + doctor.getTitle()
                + "\n" + doctor.getHospital() + " " + doctor.getOffice()
                + "\n擅长：" + doctor.getDesc()
                + "\n来源：" + getIntent().getIntExtra("comeFrom", 0));
    }
}
