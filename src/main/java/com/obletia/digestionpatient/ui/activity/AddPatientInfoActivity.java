/*
 * Form for a patient's name, sex and ID number, with a submit path that depends on canBack. When
 * true it calls editFamilyMember and returns RESULT_OK. When false it calls updatePatientProfile,
 * then stores the login state and finishes login. initView must run before any submit, because
 * onSubmit and onBackPressed read canBack and the login branch reads loginBean.
 */
package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.LoginBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.SpUtils;
import com.obletia.digestionpatient.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;

/**
 * 填写患者资料：登录后资料未完善时（canBack 为 false，带 LOGIN_BEAN）完善本人资料并完成登录；
 * 从亲情号页面打开时（canBack 为 true）创建一个家庭成员，成功后返回 RESULT_OK。
 */
public class AddPatientInfoActivity extends BaseActivity {

    @BindView(R.id.et_add_name)
    EditText etName;
    @BindView(R.id.rg_add_sex)
    RadioGroup rgSex;
    @BindView(R.id.et_add_idcard)
    EditText etIdCard;
    @BindView(R.id.btn_add_submit)
    Button btnSubmit;

    private boolean canBack;
    private LoginBean loginBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_patient_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getExtras is null when the Intent carries no extras, so this screen must always be
        // opened with a Bundle.
        Bundle extras = getIntent().getExtras();
        // Defaults to true, so without the flag the form takes the family member path and back
        // works.
        canBack = extras.getBoolean("canBack", true);
        // Needed only when canBack is false, where the success branch calls getToken on it.
        loginBean = (LoginBean) extras.getSerializable("LOGIN_BEAN");
        setTitleText(extras.getString("title", ""));
    }

    @OnClick(R.id.btn_add_submit)
    public void onSubmit() {
        final String name = etName.getText().toString().trim();
        // Upper-cased, so letters typed in lower case are sent in upper case.
        final String idCard = etIdCard.getText().toString().trim().toUpperCase();
        // Maps the checked button to "1" for male and "2" for female. With neither checked it is
        // empty, and the check below stops the submit.
        final String sex = rgSex.getCheckedRadioButtonId() == R.id.rb_add_male ? "1"
                : rgSex.getCheckedRadioButtonId() == R.id.rb_add_female ? "2" : "";
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtils.showShort(this, "请选择性别");
            return;
        }
        // Only the length is checked: any 18 characters pass, for example 17 digits followed by X.
        if (idCard.length() != 18) {
            ToastUtils.showShort(this, "请输入18位身份证号");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Taken from stored preferences, not from loginBean.
        params.put("patientAppId", SpUtils.getString(this, "patientAppId"));
        params.put("name", name);
        params.put("sex", sex);
        params.put("idcardNo", idCard);
        PatientApiService api = RetrofitManager.getInstance().create(PatientApiService.class);
        // Both calls get the same params; only the endpoint differs.
        Observable<BaseBean> request = canBack ? api.editFamilyMember(params) : api.updatePatientProfile(params);
        LoadingDialog.show(this, "正在提交...");
        // Runs the request on io and returns on the main thread, which the dialog and UI calls in
        // the callbacks need.
        request.compose(RxSchedulers.<BaseBean>applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object data) {
                        LoadingDialog.dismiss();
                        // canBack is only set in initView, so this branch matches the one used to
                        // pick the request.
                        if (canBack) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // 资料已完善，完成登录
                            SpUtils.putBoolean(mContext, "is_login", true);
                            // The token comes from loginBean, and the other stored values come
                            // from the submitted form; the response data is not read.
                            SpUtils.putString(mContext, "patientToken", loginBean.getToken());
                            SpUtils.putString(mContext, "isFilled", "1");
                            SpUtils.putString(mContext, "idcardNo", idCard);
                            SpUtils.putString(mContext, "name", name);
                            SpUtils.putString(mContext, "sex", sex);
                            ActivityNavigator.finishLogin();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // The dialog is dismissed on failure too, so it never stays on screen. msg
                        // is either the server text or NETWORK_ERROR.
                        LoadingDialog.dismiss();
                        ToastUtils.showShort(mContext, msg);
                    }
                });
    }

    /**
     * Back is ignored while canBack is false, so it cannot leave the form before the profile is
     * saved.
     */
    @Override
    public void onBackPressed() {
        // 完善资料前不能返回
        if (canBack) {
            super.onBackPressed();
        }
    }
}
