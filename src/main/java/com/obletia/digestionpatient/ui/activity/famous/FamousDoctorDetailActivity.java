package com.obletia.digestionpatient.ui.activity.famous;

import android.os.Bundle;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.FamousDoctorDetailBean;
import com.obletia.digestionpatient.ui.activity.reservation.ReservationInquiryActivity;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 名医详情：显示预约查询页交来的名医会诊记录（ReservationInquiryActivity.selectedFamousDoctor）。
 */
public class FamousDoctorDetailActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    TextView tv_info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("名医详情");
        FamousDoctorDetailBean doctor = ReservationInquiryActivity.selectedFamousDoctor;
        tv_info.setText(doctor.getFamousDoctor().getName()
                + "\n坐诊医院：" + doctor.getVisitHospital() + " " + doctor.getVisitPlace()
                + "\n就诊时间：" + doctor.getVisitDateFrom() + "~" + doctor.getVisitDateTo()
                + "\n￥ " + doctor.getUnitPrice());
    }
}
