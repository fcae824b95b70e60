package com.obletia.digestionpatient.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.activity.reservation.ReservationInquiryActivity;
import com.obletia.digestionpatient.utils.ActivityNavigator;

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
        int[] ids = {R.id.tv_main_outpatient, R.id.tv_main_hospital, R.id.tv_main_stomach,
                R.id.tv_main_famous, R.id.tv_main_comprehensive};
        for (int i = 0; i < ids.length; i++) {
            final int type = i + 1;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("TAG", type);
                    args.putString("title", ((TextView) v).getText().toString());
                    ActivityNavigator.startActivity(getActivity(), ReservationInquiryActivity.class, args);
                }
            });
        }
    }
}
