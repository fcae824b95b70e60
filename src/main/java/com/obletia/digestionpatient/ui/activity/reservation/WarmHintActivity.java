package com.obletia.digestionpatient.ui.activity.reservation;

import android.os.Bundle;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 温馨提示：显示所传的预约编号，快速预约另有标记
 */
public class WarmHintActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    TextView tvInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.warm_hint_title));
        Bundle extras = getIntent().getExtras();
        String info = getString(R.string.warm_hint_info, extras.getString("gastroscopyId"));
        if (extras.containsKey("QuicklyOrderActivity")) {
            info = getString(R.string.warm_hint_quick) + info;
        }
        tvInfo.setText(info);
    }
}
