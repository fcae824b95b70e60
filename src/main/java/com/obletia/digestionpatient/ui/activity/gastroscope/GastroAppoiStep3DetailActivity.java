package com.obletia.digestionpatient.ui.activity.gastroscope;

import android.os.Bundle;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 预约详情（报告生成中）：显示所传的预约编号
 */
public class GastroAppoiStep3DetailActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    TextView tvInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.gastro_step3_title));
        Bundle extras = getIntent().getExtras();
        tvInfo.setText(getString(R.string.gastro_step3_info, extras.getString("gastroscopyId")));
    }
}
