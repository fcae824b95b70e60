/*
 * Static help page for users who get no verification code. The layout holds all the content, and
 * initView only sets the title.
 */
package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.base.BaseActivity;

/**
 * 收不到验证码时的帮助说明
 */
public class NoAuthCodeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_auth_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.str_no_auth_code_title));
    }
}
