/*
 * Shows a famous-doctor consultation record as name, hospital and place, visit date range and unit
 * price. The record does not come through the intent. It is read from the static
 * ReservationInquiryActivity.selectedFamousDoctor field, which must be set before this page
 * starts.
 */
package com.obletia.digestionpatient.ui.activity.famous;

import android.os.Bundle;

import com.obletia.digestionpatient.bean.FamousDoctorDetailBean;
import com.obletia.digestionpatient.ui.activity.reservation.ReservationInquiryActivity;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;

/**
 * 名医详情：显示预约查询页交来的名医会诊记录（ReservationInquiryActivity.selectedFamousDoctor）。
 */
public class FamousDoctorDetailActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("名医详情");
        // Read once when the view is built; later changes to the static field do not update the
        // text.
        FamousDoctorDetailBean doctor = ReservationInquiryActivity.selectedFamousDoctor;
        tvInfo.setText(doctor.getFamousDoctor().getName()
                + "\n坐诊医院：" + doctor.getVisitHospital() + " " + doctor.getVisitPlace()
                + "\n就诊时间：" + doctor.getVisitDateFrom() + "~" + doctor.getVisitDateTo()
                + "\n￥ " + doctor.getUnitPrice());
    }
}
