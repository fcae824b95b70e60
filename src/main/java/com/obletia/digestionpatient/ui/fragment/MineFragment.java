/*
 * Builds the "Mine" tab. It inflates the layout and wires five entries so that each click opens an
 * activity through ActivityNavigator, with an optional extras bundle. On every resume it fetches
 * the patient's own profile, but only when a patientAppId is stored in SpUtils. The response is
 * written back into SpUtils under fixed keys, so other pages read the profile from there rather
 * than from the network. A failed request is ignored, and the values stored earlier stay in place.
 */
package com.obletia.digestionpatient.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.digestionpatient.AppConstants;
import com.obletia.digestionpatient.MyApplication;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.PersonalInfoBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.activity.MyBeansActivity;
import com.obletia.digestionpatient.ui.activity.MyCollectionActivity;
import com.obletia.digestionpatient.ui.activity.MyFamilyMemberActivity;
import com.obletia.digestionpatient.ui.activity.MyScanActivity;
import com.obletia.digestionpatient.ui.activity.PersonalInfoActivity;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.SpUtils;

/**
 * 主页“我的”标签页
 */
public class MineFragment extends Fragment {

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The personal info page receives comeFrom = AppConstants.PERSONAL_CENTER and the family
        // page receives its title, both carried as intent extras.
        Bundle own = new Bundle();
        own.putString("comeFrom", AppConstants.PERSONAL_CENTER);
        Bundle family = new Bundle();
        family.putString("title", "亲情号");
        openOnClick(view, R.id.tv_mine_personal_info, PersonalInfoActivity.class, own);
        openOnClick(view, R.id.tv_mine_family, MyFamilyMemberActivity.class, family);
        // Null extras means ActivityNavigator puts nothing on the intent.
        openOnClick(view, R.id.tv_mine_qrcode, MyScanActivity.class, null);
        openOnClick(view, R.id.tv_mine_beans, MyBeansActivity.class, null);
        openOnClick(view, R.id.tv_mine_collection, MyCollectionActivity.class, null);
        return view;
    }

    /**
     * The listener captures cls and extras, but getActivity() is evaluated when the click happens,
     * not when the listener is set.
     */
    private void openOnClick(View view, int id, Class<?> cls, Bundle extras) {
        view.findViewById(id).setOnClickListener(v -> ActivityNavigator.startActivity(getActivity(), cls, extras));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the personal info page refetches and
        // overwrites the stored profile.
        loadProfile();
    }

    /** 读取本人资料存入 SpUtils，个人信息页从中显示 */
    private void loadProfile() {
        String patientAppId = SpUtils.getString(getActivity(), "patientAppId");
        // With no stored patient id, or an empty one, no request is sent.
        if (TextUtils.isEmpty(patientAppId)) {
            return;
        }
        RetrofitManager.getInstance().create(PatientApiService.class).getPatientProfile(patientAppId)
                .compose(RxSchedulers.<BaseBean<PersonalInfoBean>>applySchedulers())
                .subscribe(new BaseObserver<BaseBean<PersonalInfoBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        PersonalInfoBean.ProfileBean profile = ((PersonalInfoBean) data).getProfile();
                        // Writes go through the application context, so they do not depend on this
                        // fragment still being attached when the response arrives.
                        Context context = MyApplication.appContext;
                        // Each field has its own key, and every successful response overwrites all
                        // seven.
                        SpUtils.putString(context, "name", profile.getName());
                        SpUtils.putString(context, "idcardNo", profile.getIdcardNo());
                        SpUtils.putString(context, "birthday", profile.getBirthday());
                        SpUtils.putString(context, "city", profile.getCity());
                        SpUtils.putString(context, "sex", profile.getSex());
                        SpUtils.putString(context, "mobile", profile.getMobile());
                        SpUtils.putString(context, "avatar", profile.getAvatar());
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }
}
