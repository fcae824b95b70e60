/*
 * Shows the "Visit" tab, a list of the patient's examination booking records. The adapter is built
 * once in onViewCreated and attached to the RecyclerView. Every onResume requests page "1" for the
 * stored patientAppId and replaces the adapter's data with the result. Tapping a row hands that
 * record to GastroNavigator.openByRecord together with a fresh empty Bundle. A failure shows a
 * toast, but only while the fragment is attached.
 */
package com.obletia.digestionpatient.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.InquiryRecordBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.activity.gastroscope.helper.GastroNavigator;
import com.obletia.digestionpatient.utils.SpUtils;
import com.obletia.digestionpatient.utils.ToastUtils;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.List;

/**
 * 主页“就诊”标签页
 */
public class VisitFragment extends Fragment {

    /** 胃肠镜、胶囊内镜预约记录 */
    private SlimAdapter gastroAdapter;

    public static VisitFragment getInstance() {
        return new VisitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the list is wired in onViewCreated once the view exists.
        return inflater.inflate(R.layout.fragment_visit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv_visit_gastro);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each InquiryRecordBean fills the type, date and status texts, and the whole
        // ll_visit_gastro row is the click target.
        gastroAdapter = SlimAdapter.create().register(R.layout.item_visit_gastro, new SlimInjector<InquiryRecordBean>() {
            @Override
            public void onInject(final InquiryRecordBean bean, IViewInjector injector) {
                injector.text(R.id.tv_visit_gastro_type, bean.getTypeName())
                        .text(R.id.tv_visit_gastro_date, bean.getDate())
                        .text(R.id.tv_visit_gastro_status, bean.getStatusName())
                        .clicked(R.id.ll_visit_gastro, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // bean is final, so each row's listener keeps the record that row
                                // was bound with.
                                GastroNavigator.openByRecord(getActivity(), getResources(), new Bundle(), bean);
                            }
                        });
            }
        }).attachTo(rv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onViewCreated means the list is refreshed every time the tab
        // comes back into view.
        loadGastroscopyList();
    }

    /** 患者的检查预约记录（第一页），每次回到本页时刷新 */
    private void loadGastroscopyList() {
        // Only page "1" is requested; no further pages are loaded by this fragment.
        RetrofitManager.getInstance().create(PatientApiService.class)
                .getGastroscopyList(SpUtils.getString(getContext(), "patientAppId"), "1")
                .compose(RxSchedulers.<BaseBean<List<InquiryRecordBean>>>applySchedulers())
                .subscribe(new BaseObserver<BaseBean<List<InquiryRecordBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // updateData replaces the whole list; the cast is needed because
                        // BaseObserver passes data as Object.
                        gastroAdapter.updateData((List<?>) data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Once the fragment is detached, getContext() is null, so the toast is
                        // skipped.
                        if (isAdded()) {
                            ToastUtils.showShort(getContext(), msg);
                        }
                    }
                });
    }
}
