/*
 * Shows the patient's point total and two task lists, daily tasks and other tasks, each row with
 * its reward and a done icon. initView sets up both RecyclerViews with SlimAdapters over two list
 * fields that start empty. initListener then requests the points for the stored patientAppId. On
 * success it writes the total into the text view, appends the returned tasks to those same lists
 * and notifies both adapters. A click handler routes the detail, instructions and nav-right views
 * to other screens.
 */
package com.obletia.digestionpatient.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import com.allen.library.SuperTextView;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.MyCoinsBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBeansActivity extends BaseActivity {

    @BindView(R.id.tv_my_beans_login)
    SuperTextView tv_Login;
    @BindView(R.id.tv_my_beans_share)
    SuperTextView tv_Share;
    @BindView(R.id.rv_beans_everyday)
    RecyclerView rv_Everyday;
    @BindView(R.id.rv_beans_other)
    RecyclerView rv_Other;
    @BindView(R.id.tv_my_beans)
    TextView tv_Beans;
    private SlimAdapter dailyAdapter;
    private SlimAdapter otherAdapter;
    private String totalPoints = "";
    /**
     * The adapters receive these exact list objects through updateData, and the response is
     * appended to them, which is why notifyDataSetChanged is enough to show it.
     */
    private List<MyCoinsBean.DailyTaskBean> dailyTasks = new ArrayList<>();
    private List<MyCoinsBean.OtherTaskBean> otherTasks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_beans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("");
        rightView.setImageResource(R.drawable.btn_my_beans_help);
        rightView.setVisibility(View.VISIBLE);
        rv_Everyday.setLayoutManager(new LinearLayoutManager(this));
        rv_Other.setLayoutManager(new LinearLayoutManager(this));
        rv_Everyday.setItemAnimator(new DefaultItemAnimator());
        rv_Other.setItemAnimator(new DefaultItemAnimator());
        // Both lists have a fixed size and nested scrolling turned off, so neither scrolls on its
        // own or takes part in a parent's nested scroll.
        rv_Other.setHasFixedSize(true);
        rv_Other.setNestedScrollingEnabled(false);
        rv_Everyday.setHasFixedSize(true);
        rv_Everyday.setNestedScrollingEnabled(false);
        // Each daily row shows the task name on the left and the reward in the centre; for
        // example, a point value of 5 gives 奖励5胃豆. The right icon is the normal image when isDone
        // is "1" and the pressed image for any other value, null included.
        dailyAdapter = SlimAdapter.create().register(R.layout.item_my_coins, new SlimInjector<MyCoinsBean.DailyTaskBean>() {
            @Override
            public void onInject(MyCoinsBean.DailyTaskBean dailyTask, IViewInjector holder) {
                SuperTextView tv_MyCoins = holder.findViewById(R.id.tv_item_my_coins);
                tv_MyCoins.setLeftString(dailyTask.getTaskName()).setLeftTextColor(ContextCompat.getColor(MyBeansActivity.this, R.color.colorBlackText))
                        .setCenterString("奖励" + dailyTask.getPoint() + "胃豆").setCenterTextColor(ContextCompat.getColor(MyBeansActivity.this, R.color.colorYellowLight));
                if (TextUtils.equals("1", dailyTask.getIsDone())) {
                    tv_MyCoins.setRightIcon(R.drawable.btn_me_collection_normal);
                } else {
                    tv_MyCoins.setRightIcon(R.drawable.btn_me_collection_pressed);
                }
            }
        }).attachTo(new RecyclerView[]{rv_Everyday}).updateData(dailyTasks);
        // Other tasks use the same row layout and the same rules as daily tasks, bound to rv_Other
        // instead.
        otherAdapter = SlimAdapter.create().register(R.layout.item_my_coins, new SlimInjector<MyCoinsBean.OtherTaskBean>() {
            @Override
            public void onInject(MyCoinsBean.OtherTaskBean otherTask, IViewInjector holder) {
                SuperTextView tv_MyCoins = holder.findViewById(R.id.tv_item_my_coins);
                tv_MyCoins.setLeftString(otherTask.getTaskName()).setLeftTextColor(ContextCompat.getColor(MyBeansActivity.this, R.color.colorBlackText))
                        .setCenterString("奖励" + otherTask.getPoint() + "胃豆").setCenterTextColor(ContextCompat.getColor(MyBeansActivity.this, R.color.colorYellowLight));
                if (TextUtils.equals("1", otherTask.getIsDone())) {
                    tv_MyCoins.setRightIcon(R.drawable.btn_me_collection_normal);
                } else {
                    tv_MyCoins.setRightIcon(R.drawable.btn_me_collection_pressed);
                }
            }
        }).attachTo(new RecyclerView[]{rv_Other}).updateData(otherTasks);
    }

    @Override
    protected void initListener() {
        //网络请求
        LoadingDialog.show(this);
        // Points are requested with the patientAppId that LoginActivity saved on a successful
        // login, and bindToLifecycle disposes of the request with the screen.
        RetrofitManager.getInstance()
                .create(PatientApiService.class)
                .getPoints(SpUtils.getString(this, "patientAppId"))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<MyCoinsBean>>() {
                    @Override
                    protected void onSuccess(Object o) {
                        LoadingDialog.dismiss();
                        // The total is shown as the server's string, without formatting.
                        totalPoints = ((MyCoinsBean) o).getTotalPoint();
                        tv_Beans.setText(totalPoints);
                        // addAll appends, so running this again would add the tasks after the
                        // earlier ones rather than replace them.
                        dailyTasks.addAll(((MyCoinsBean) o).getDailyTask());
                        otherTasks.addAll(((MyCoinsBean) o).getOtherTask());
                        dailyAdapter.notifyDataSetChanged();
                        otherAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure only the dialog is hidden; tv_Beans keeps its current text
                        // and both lists stay empty.
                        LoadingDialog.dismiss();
                    }
                });
    }

    @OnClick({R.id.tv_my_beans_detail, R.id.tv_my_beans_instructions, R.id.iv_nav_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_my_beans_detail:
                ActivityNavigator.startActivity(this, MyBeansRecordActivity.class);
                break;
            case R.id.tv_my_beans_instructions:
                //胃豆说明
                Bundle args = new Bundle();
                args.putString("title", "胃豆说明");
                ActivityNavigator.startActivity(this, WebActivity.class, args);
                break;
            case R.id.iv_nav_right:
                // The instructions text and the nav-right icon both open WebActivity under the
                // same title; the icon also passes a "url" extra.
                Bundle imageArgs = new Bundle();
                imageArgs.putString("title", "胃豆说明");
                imageArgs.putString("url", "https://b-ssl.duitang.com/uploads/item/201705/07/20170507202825_42eNh.thumb.700_0.jpeg");
                ActivityNavigator.startActivity(this, WebActivity.class, imageArgs);
                break;
        }

    }
}
