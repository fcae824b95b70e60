/*
 * Reuses GastroDetailActivity as is except for the title. It writes its own title into the
 * intent's "title" extra before running the parent's initView.
 */
package com.obletia.digestionpatient.ui.activity.gastroscope;

import android.os.Bundle;

import com.obletia.digestionpatient.R;

/**
 * 预约详情：检查完成（状态 4）的详情页面，即 GastroDetailActivity 的报告与评价，以本页的标题显示
 */
public class GastroAppoiStep3DetailActivity extends GastroDetailActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.gastro_step3_title));
        super.initView(savedInstanceState);
    }
}
