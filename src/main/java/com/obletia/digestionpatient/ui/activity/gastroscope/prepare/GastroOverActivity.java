/*
 * Shows a finished examination, passed as a serialized "bean" extra. It fills one format string
 * resource with the patient name, examination type, check time and report URL text.
 */
package com.obletia.digestionpatient.ui.activity.gastroscope.prepare;

import android.os.Bundle;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.GastroscopyDetailBean;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;

/**
 * 检查完成：显示所传检查（"bean"）的就诊人、类型、时间和报告地址
 */
public class GastroOverActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.gastro_over_title));
        Bundle extras = getIntent().getExtras();
        GastroscopyDetailBean bean = (GastroscopyDetailBean) extras.getSerializable("bean");
        // Both the bean and its patient info are required here. The four values fill the resource
        // placeholders in argument order.
        tvInfo.setText(getString(R.string.gastro_over_info, bean.getPatientInfo().getName(), bean.getType(),
                bean.getOrderCheckTime(), bean.getGasReportUrlStr()));
    }
}
