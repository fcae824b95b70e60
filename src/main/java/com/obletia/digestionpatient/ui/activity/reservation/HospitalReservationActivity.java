/*
 * Shows a department passed as a serialized "officeBean" extra. It lists the hospital and
 * department names, the working hours, and the "comeFrom" integer, which is 0 when the caller
 * leaves it out.
 */
package com.obletia.digestionpatient.ui.activity.reservation;

import android.os.Bundle;

import com.obletia.digestionpatient.bean.OfficeBean;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;

/**
 * 医院科室预约：显示传入的科室（"officeBean"）和来源类型（"comeFrom"）。
 */
public class HospitalReservationActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("医院预约");
        OfficeBean office = (OfficeBean) getIntent().getSerializableExtra("officeBean");
        tvInfo.setText(office.getHospitalName() + " " + office.getOfficeName()
                + "\n工作时间：" + office.getWorkTime()
                + "\n来源：" + getIntent().getIntExtra("comeFrom", 0));
    }
}
