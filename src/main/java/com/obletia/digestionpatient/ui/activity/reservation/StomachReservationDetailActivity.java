/*
 * Shows the serialized "officeBean" extra as hospital name, department name and working hours.
 * Unlike HospitalReservationActivity, this page does not read a "comeFrom" extra.
 */
package com.obletia.digestionpatient.ui.activity.reservation;

import android.os.Bundle;

import com.obletia.digestionpatient.bean.OfficeBean;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;

/**
 * 胃肠镜预约：显示传入的科室（"officeBean"）。
 */
public class StomachReservationDetailActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("胃肠镜预约");
        OfficeBean office = (OfficeBean) getIntent().getSerializableExtra("officeBean");
        tvInfo.setText(office.getHospitalName() + " " + office.getOfficeName()
                + "\n工作时间：" + office.getWorkTime());
    }
}
