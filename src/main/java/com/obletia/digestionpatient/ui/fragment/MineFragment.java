package com.obletia.digestionpatient.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.ui.activity.MyBeansActivity;
import com.obletia.digestionpatient.ui.activity.MyCollectionActivity;
import com.obletia.digestionpatient.utils.ActivityNavigator;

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
        view.findViewById(R.id.tv_mine_beans).setOnClickListener(
                v -> ActivityNavigator.startActivity(getActivity(), MyBeansActivity.class));
        view.findViewById(R.id.tv_mine_collection).setOnClickListener(
                v -> ActivityNavigator.startActivity(getActivity(), MyCollectionActivity.class));
        return view;
    }
}
