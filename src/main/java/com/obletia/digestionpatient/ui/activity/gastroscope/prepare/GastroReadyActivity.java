/*
 * Shows the preparation notice for an examination passed as a serialized "bean" extra. The text is
 * built from a line-template array and four values.
 */
package com.obletia.digestionpatient.ui.activity.gastroscope.prepare;

import android.os.Bundle;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.GastroscopyDetailBean;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;
import com.obletia.digestionpatient.utils.StringUtils;

/**
 * 检查准备：显示所传检查（"bean"）的就诊人、类型、时间和肠道准备药物（没有的不显示）
 */
public class GastroReadyActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.gastro_ready_title));
        Bundle extras = getIntent().getExtras();
        GastroscopyDetailBean bean = (GastroscopyDetailBean) extras.getSerializable("bean");
        // The medicine name comes from its own "medicineName" extra, not from the bean; when that
        // extra is absent, Bundle.getString gives null.
        tvInfo.setText(StringUtils.formatLines(getResources().getStringArray(R.array.gastro_ready_lines),
                bean.getPatientInfo().getName(), bean.getType(), bean.getOrderCheckTime(), extras.getString("medicineName")));
    }
}
