/*
 * Lists the patient's earned-bean records fetched from the server. initView sets up a RecyclerView
 * with a SlimAdapter that renders one record per row. initData, which BaseActivity calls after
 * initView, requests the records for the patientAppId stored in shared preferences and hands the
 * list to the adapter. An empty-state text is shown when the list is missing or empty, or when the
 * request fails.
 */
package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.MyCoinsBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.utils.SpUtils;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import butterknife.BindView;

/**
 * 胃豆明细：列出服务器记录的每一次获得的胃豆。
 */
public class MyBeansRecordActivity extends BaseActivity {

    @BindView(R.id.rv_beans_record)
    RecyclerView rv_Record;
    @BindView(R.id.tv_beans_record_empty)
    TextView tv_Empty;
    private SlimAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_beans_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(getString(R.string.str_my_beans_record_title));
        rv_Record.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before initData runs, because the network callback writes
        // straight into it.
        adapter = SlimAdapter.create().register(R.layout.item_beans_record, new SlimInjector<MyCoinsBean.RecordBean>() {
            @Override
            public void onInject(MyCoinsBean.RecordBean record, IViewInjector holder) {
                // Points get a leading plus sign and the unit; for example, a point value of 10
                // reads +10胃豆.
                holder.text(R.id.tv_item_record_name, record.getTaskName())
                        .text(R.id.tv_item_record_time, record.getCreateTime())
                        .text(R.id.tv_item_record_point, "+" + record.getPoint() + "胃豆");
            }
        }).attachTo(rv_Record);
    }

    @Override
    protected void initData() {
        // bindToLifecycle stops delivery after the activity is destroyed, so the callbacks touch
        // views without checking.
        RetrofitManager.getInstance().create(PatientApiService.class)
                .getPoints(SpUtils.getString(this, "patientAppId"))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<MyCoinsBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        MyCoinsBean coins = (MyCoinsBean) data;
                        // A null list counts as empty, so the empty text shows rather than a blank
                        // screen.
                        boolean empty = coins.getRecords() == null || coins.getRecords().isEmpty();
                        tv_Empty.setVisibility(empty ? View.VISIBLE : View.GONE);
                        adapter.updateData(coins.getRecords());
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure the rows already shown stay; only the empty text is made
                        // visible.
                        tv_Empty.setVisibility(View.VISIBLE);
                    }
                });
    }
}
