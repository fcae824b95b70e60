/*
 * Home tab. It binds five entry buttons that open ReservationInquiryActivity with a type number
 * and a title. On every resume it fetches the patient's latest reservation and shows it in a card.
 * The entries are wired once after the view is created, but the card is refreshed each time the
 * fragment returns to the foreground, so changes made on other screens appear when the user comes
 * back. Tapping the card hands the reservation to GastroNavigator.openFromLatest.
 */
package com.obletia.digestionpatient.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.LatestBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.activity.gastroscope.helper.GastroNavigator;
import com.obletia.digestionpatient.ui.activity.reservation.ReservationInquiryActivity;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.SpUtils;

/**
 * 主页“首页”标签页
 */
public class MainFragment extends Fragment {

    public static MainFragment getInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initReservationEntries(view);
    }

    /** 预约查询的五个入口：TAG 为 ReservationInquiryActivity 的类型 1~5，title 为入口文字 */
    private void initReservationEntries(View view) {
        // Order matters: position i maps to type i + 1, so outpatient is 1 and comprehensive is 5.
        int[] ids = {R.id.tv_main_outpatient, R.id.tv_main_hospital, R.id.tv_main_stomach,
                R.id.tv_main_famous, R.id.tv_main_comprehensive};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local on each pass so every listener keeps its own type.
            final int type = i + 1;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("TAG", type);
                    // The title is the tapped view's own text, so each entry must be a TextView
                    // for this cast.
                    args.putString("title", ((TextView) v).getText().toString());
                    ActivityNavigator.startActivity(getActivity(), ReservationInquiryActivity.class, args);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the card reflects the current latest
        // reservation.
        loadLatestReservation();
    }

    /** 最近的预约：有则显示，点击按其状态进入对应页面 */
    private void loadLatestReservation() {
        // This request has no lifecycle binding, so the callback checks for a live view itself.
        RetrofitManager.getInstance().create(PatientApiService.class)
                .getLatestReservation(SpUtils.getString(getContext(), "patientAppId"))
                .compose(RxSchedulers.<BaseBean<LatestBean>>applySchedulers())
                .subscribe(new BaseObserver<BaseBean<LatestBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        final LatestBean latest = (LatestBean) data;
                        // Skips the update when the view is gone or the card is not in the layout.
                        View card = getView() == null ? null : getView().findViewById(R.id.ll_main_latest);
                        if (card == null) {
                            return;
                        }
                        // A null reservation hides the card, which also clears one shown by an
                        // earlier load.
                        card.setVisibility(latest == null ? View.GONE : View.VISIBLE);
                        if (latest != null) {
                            ((TextView) card.findViewById(R.id.tv_main_latest_type)).setText(latest.getTypeName());
                            ((TextView) card.findViewById(R.id.tv_main_latest_status)).setText(latest.getStatusName());
                            // The listener captures this response and replaces the previous
                            // listener on each successful load.
                            card.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GastroNavigator.openFromLatest(getActivity(), getResources(), new Bundle(), latest);
                                }
                            });
                        }
                    }

                    // Failures are ignored, leaving the card as the last successful load set it.
                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }
}
