package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * 我的订单
 */
public class AllOrderActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    TextView tv_info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("我的订单");
        tv_info.setText("暂无订单");
    }
}
