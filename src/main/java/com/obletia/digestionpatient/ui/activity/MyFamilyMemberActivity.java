/*
 * Lists profiles from the server for the stored patientAppId in one of two modes, chosen by the
 * title extra. With the title 选择患者 it loads the patient list, marks the row whose id matches the
 * isSelect extra, and a tap returns that profile's name, id and sex to the caller. Otherwise it
 * loads family members, and a tap opens PersonalInfoActivity for the profile. An OK result with
 * request code 200, from either PersonalInfoActivity or AddPatientInfoActivity, clears the list
 * and reloads it through initData.
 */
package com.obletia.digestionpatient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.PersonalInfoBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.ImageLoader;
import com.obletia.digestionpatient.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyMemberActivity extends BaseActivity {

    @BindView(R.id.rv_my_family_number)
    RecyclerView rv;

    private SlimAdapter adapter;
    /**
     * Backing list for the adapter; initData only appends to it, so callers clear it first when
     * reloading.
     */
    private List<PersonalInfoBean.ProfileBean> members = new ArrayList<>();
    /**
     * One bundle is reused for every navigation from this screen, so keys put by an earlier call
     * stay in it for later ones.
     */
    private Bundle bundle = new Bundle();

    private String title = "";
    /**
     * Only set in select mode; it is compared with each profile id to decide where the check mark
     * goes.
     */
    private String selectedId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_family_number;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        assert extras != null;
        // The launching intent must carry extras with a title, since title is compared with equals
        // in initView, in the row binder and in initData.
        title = extras.getString("title");
        setTitleText(title);
        if (title.equals("选择患者")){
            selectedId = extras.getString("isSelect");
        }
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = SlimAdapter.create()
                .register(R.layout.item_my_family_member,
                        new SlimInjector<PersonalInfoBean.ProfileBean>() {
                            @Override
                            public void onInject(@NonNull PersonalInfoBean.ProfileBean data,
                                                       @NonNull IViewInjector holder) {
                                ImageLoader.loadAvatar(MyFamilyMemberActivity.this, data.getAvatar(),
                                        (ImageView) holder.findViewById(R.id.iv_member_avatar));
                                holder.text(R.id.tv_member_name, data.getName())
                                        .text(R.id.tv_member_gender, TextUtils.equals("1", data.getSex()) ?
                                                "男　" + data.getAge() + "岁" :
                                                "女　" + data.getAge() + "岁")
                                        .clicked(R.id.ll_item_my_family_number, view -> {
                                            if (title.equals("选择患者")){
                                                // The result is put on the intent that started this
                                                // screen, so the caller gets back its own extras
                                                // plus name, id and sex.
                                                Intent intent = getIntent();
                                                intent.putExtra("name", data.getName());
                                                intent.putExtra("id", data.getId());
                                                intent.putExtra("sex", data.getSex());
                                                setResult(RESULT_OK, intent);
                                                ActivityNavigator.finishCurrentActivity();
                                            }else {
                                                bundle.putSerializable("infoBean", data);
                                                bundle.putString("comeFrom", "亲情号");
                                                ActivityNavigator.startForResult(MyFamilyMemberActivity.this,
                                                        PersonalInfoActivity.class,
                                                        bundle, 200);
                                            }
                                        });
                                // Select mode hides the QR code and arrow icons on every row; the
                                // next check then shows the check mark only on the selected row.
                                if (title.equals("选择患者")){
                                    holder.gone(R.id.iv_qrcode_pic);
                                    holder.gone(R.id.iv_right_pic);
                                }else {
                                    holder.visible(R.id.iv_qrcode_pic);
                                    holder.visible(R.id.iv_right_pic);
                                }

                                // TextUtils.equals compares the ids without throwing when either
                                // of them is null.
                                if (title.equals("选择患者") && TextUtils.equals(selectedId, data.getId())){
                                    holder.gone(R.id.iv_right_pic);
                                    holder.gone(R.id.iv_qrcode_pic);
                                    holder.visible(R.id.iv_member_select);
                                }else {
                                    holder.gone(R.id.iv_member_select);
                                }
                            }
                        }).updateData(members)
                .attachTo(new RecyclerView[]{rv});

    }

    @Override
    protected void initData() {
        LoadingDialog.show(this, "正在加载...");
        (title.equals("选择患者")
                ? RetrofitManager.getInstance()
                        .create(PatientApiService.class)
                        .getPatientList(SpUtils.getString(this, "patientAppId"))
                : RetrofitManager.getInstance()
                        .create(PatientApiService.class)
                        .getFamilyMembers(SpUtils.getString(this, "patientAppId")))
                .compose(RxSchedulers.applySchedulers()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<List<PersonalInfoBean.ProfileBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        LoadingDialog.dismiss();
                        // Results are appended, so a reload must clear members first, as
                        // onActivityResult does.
                        members.addAll((ArrayList) data);
                        adapter.updateData(members);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LoadingDialog.dismiss();
                    }
                });
    }

    @OnClick(R.id.btn_create_family_number)
    public void onViewClicked() {
        // Opens AddPatientInfoActivity with request code 200, the same code used for
        // PersonalInfoActivity, so an OK result from either one triggers the reload.
        bundle.putBoolean("canBack",true);
        bundle.putString("title", "创建用户账号");
        ActivityNavigator.startForResult(this, AddPatientInfoActivity.class,bundle,200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count; a cancelled child screen leaves the current list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    members.clear();
                    initData();
                    break;
            }
        }
    }
}
