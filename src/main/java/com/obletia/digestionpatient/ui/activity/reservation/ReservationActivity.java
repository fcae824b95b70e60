/*
 * Shows a fixed title and one formatted line holding the "treatmentId" string extra. If the extra
 * is missing, null is formatted into the string resource and prints as null.
 */
package com.obletia.digestionpatient.ui.activity.reservation;

import android.os.Bundle;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;

/**
 * 预约就诊：显示所传的就诊编号（treatmentId）
 */
public class ReservationActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.reservation_title));
        Bundle extras = getIntent().getExtras();
        tvInfo.setText(getString(R.string.reservation_info, extras.getString("treatmentId")));
    }
}
