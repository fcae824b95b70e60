package com.obletia.digestionpatient.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.digestionpatient.R;

/**
 * 主页“健康知识”标签页
 */
public class KnowledgeFragment extends Fragment {

    public static KnowledgeFragment getInstance() {
        return new KnowledgeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_knowledge, container, false);
    }
}
