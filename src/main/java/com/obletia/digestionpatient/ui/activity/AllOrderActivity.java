/*
 * Shows a fixed no-orders message in the inherited info text view under the title 我的订单; nothing is
 * loaded or passed in.
 */
package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;

import com.obletia.digestionpatient.ui.base.InfoPageActivity;

/**
 * 我的订单
 */
public class AllOrderActivity extends InfoPageActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("我的订单");
        tvInfo.setText("暂无订单");
    }
}
