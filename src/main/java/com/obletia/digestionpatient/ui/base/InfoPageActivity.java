/*
 * Gives the display-only pages one shared layout with a single text view. BaseActivity binds it to
 * tvInfo before subclasses fill it in initView.
 */
package com.obletia.digestionpatient.ui.base;

import android.widget.TextView;

import com.obletia.digestionpatient.R;

import butterknife.BindView;

/**
 * 只显示传入内容的页面：标题栏下一段文字（activity_info_page）。
 */
public abstract class InfoPageActivity extends BaseActivity {

    @BindView(R.id.tv_info_page)
    protected TextView tvInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_page;
    }
}
