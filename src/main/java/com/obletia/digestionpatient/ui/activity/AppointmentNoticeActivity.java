/*
 * Builds the notice text from a string-array resource of line templates plus four string extras,
 * and shows it in the inherited info text view.
 */
package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;
import com.obletia.digestionpatient.utils.StringUtils;

/**
 * 预约须知：显示所传的检查类型、就诊人、预约时间和保证金（没有传的不显示）
 */
public class AppointmentNoticeActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.appointment_notice_title));
        Bundle extras = getIntent().getExtras();
        // The values go to StringUtils.formatLines in the order type, patient, appointment,
        // totalFee; a missing extra comes through as null from Bundle.getString.
        tvInfo.setText(StringUtils.formatLines(getResources().getStringArray(R.array.appointment_notice_lines),
                extras.getString("type"), extras.getString("patient"), extras.getString("appointment"), extras.getString("totalFee")));
    }
}
