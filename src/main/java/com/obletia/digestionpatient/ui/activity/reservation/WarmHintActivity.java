/*
 * Formats the "gastroscopyId" extra into the hint text resource and shows it under a fixed title.
 */
package com.obletia.digestionpatient.ui.activity.reservation;

import android.os.Bundle;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.base.InfoPageActivity;

/**
 * 温馨提示：显示所传的预约编号，快速预约另有标记
 */
public class WarmHintActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.warm_hint_title));
        Bundle extras = getIntent().getExtras();
        String info = getString(R.string.warm_hint_info, extras.getString("gastroscopyId"));
        // Only the presence of the key matters, not its value. When the key is present, the
        // quick-booking prefix resource is put in front of the formatted hint.
        if (extras.containsKey("QuicklyOrderActivity")) {
            info = getString(R.string.warm_hint_quick) + info;
        }
        tvInfo.setText(info);
    }
}
