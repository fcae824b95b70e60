/*
 * Lets the patient write a comment on one examination and submits it to the server. The
 * examination id and the page title arrive as intent extras and are read once in initView. The
 * submit click builds a two-entry parameter map, shows a loading dialog and posts it through the
 * patient API. Both callbacks dismiss the dialog. On success the page reports RESULT_OK to its
 * caller and closes; on failure it only shows the server message, so the user stays on the page
 * with the text intact.
 */
package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 评价检查：提交 "id" 所指检查的评价，成功后以 RESULT_OK 关闭
 */
public class CommentHospitalActivity extends BaseActivity {

    @BindView(R.id.et_comment_content)
    EditText etContent;

    /**
     * Set from the "id" extra in initView, which BaseActivity runs before any click can reach
     * onSubmitClicked.
     */
    private String gastroscopyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_hospital;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gastroscopyId = getIntent().getExtras().getString("id");
        setTitleText(getIntent().getExtras().getString("title"));
    }

    @OnClick(R.id.btn_comment_submit)
    public void onSubmitClicked() {
        Map<String, Object> params = new HashMap<>();
        params.put("gastroscopyId", gastroscopyId);
        // Trimmed before sending; an empty or whitespace-only entry is still sent, as an empty
        // string.
        params.put("content", etContent.getText().toString().trim());
        LoadingDialog.show(this);
        // bindToLifecycle ties the request to this activity, so neither callback is delivered once
        // it is destroyed.
        RetrofitManager.getInstance().create(PatientApiService.class)
                .commentGastroscopy(params)
                .compose(RxSchedulers.<BaseBean>applySchedulers())
                .compose(this.<BaseBean>bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object data) {
                        LoadingDialog.dismiss();
                        ToastUtils.showShort(mContext, getString(R.string.comment_hospital_success));
                        // Set before finish so the caller's onActivityResult receives RESULT_OK
                        // and can refresh its view of the examination.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LoadingDialog.dismiss();
                        ToastUtils.showShort(mContext, msg);
                    }
                });
    }
}
