/*
 * Shows the patient's collected articles as a paged, pull-to-refresh list, loading pages from the
 * server by the stored patientAppId. The refresh listener drives loadCollections, which appends
 * each page to the shared collections list and then calls finishRefresh to stop both animations
 * and switch between the empty and content states. A long press puts every row into delete mode,
 * and a row's delete button cancels that collection on the server and removes the row. Tapping a
 * row opens the article in WebActivity for a result, and an OK result triggers a full refresh.
 */
package com.obletia.digestionpatient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import com.classic.common.MultipleStatusView;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.KnowledgeListBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.base.BaseActivity;
import com.obletia.digestionpatient.ui.view.LoadingDialog;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.ImageLoader;
import com.obletia.digestionpatient.utils.SpUtils;
import com.obletia.digestionpatient.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表
 */
public class MyCollectionActivity extends BaseActivity {

    /**
     * These three views are filled in by MyCollectionActivity_ViewBinding from the common list
     * layout ids, so they are null until binding has run.
     */
    RecyclerView      rv;
    MultipleStatusView       msv;
    SmartRefreshLayout       srl;

    private SlimAdapter adapter;
    private Bundle                                        bundle      = new Bundle();
    /**
     * Backing list handed to the adapter: it is cleared on refresh, grows with each loaded page
     * and shrinks through cancelCollect, and its size decides whether the empty or content state
     * is shown.
     */
    private List<KnowledgeListBean> collections = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page, so a load past
     * the last page asks for the same page number again.
     */
    private int                                           pageNum     = 1;

    @Override
    public int getLayoutId() {
        return R.layout.list_refresh_loadmore_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText("我的收藏");
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setItemAnimator(new DefaultItemAnimator());
        // Each row binds one collected article, and its delete area follows the item's delete
        // flag, so changing the flags and notifying the adapter is what turns delete mode on.
        adapter = SlimAdapter.create()
                .register(R.layout.item_health_knowledge, new SlimInjector<KnowledgeListBean>() {
                    @Override
                    public void onInject(KnowledgeListBean item, IViewInjector holder) {
                        ImageLoader.loadImage(MyCollectionActivity.this, item.getImage(), (ImageView) holder.findViewById(R.id.iv_item_hk));
                        if (collections.size() == 0){
                            actionView.setVisibility(View.GONE);
                        }
                        holder.text(R.id.tv_item_hk_title, item.getTitle())
                                .text(R.id.tv_item_hk_content, item.getSummary())
                                .text(R.id.tv_item_hk_type, item.getTypeName())
                                .text(R.id.tv_item_hk_readNum, item.getPageView() + "次阅读")
                                .longClicked(R.id.ll_item_hk, new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        // Sets the flag on every loaded item, not only the pressed
                                        // one, so the whole list enters delete mode together.
                                        for (KnowledgeListBean bean : collections) {
                                            bean.setDelete(true);
                                        }
                                        adapter.notifyDataSetChanged();
                                        return true;
                                    }
                                })
                                .clicked(R.id.iv_item_hk_delete, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The position is the item's index in collections at the
                                        // moment of the click, and cancelCollect removes that
                                        // index on success.
                                        cancelCollect(item.getArticleId(), collections.indexOf(item));
                                    }
                                })
                                .clicked(R.id.ll_item_hk, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle args = new Bundle();
                                        args.putBoolean("collect", true);
                                        args.putBoolean("share", true);
                                        args.putString("url", item.getArticleUrl());
                                        args.putString("articleId", item.getArticleId());
                                        args.putBoolean("isRefresh", true);
                                        // Request code 2233 is matched in onActivityResult to
                                        // reload the list when WebActivity returns OK.
                                        ActivityNavigator.startForResult(MyCollectionActivity.this, WebActivity.class, args,
                                                2233);
                                    }
                                });
                        if (item.isDelete()) {
                            holder.visible(R.id.ll_item_hk_delete);
                        } else {
                            holder.gone(R.id.ll_item_hk_delete);
                        }
                    }
                }).attachTo(new RecyclerView[]{rv}).updateData(collections);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCollections();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and drops the old items before loading, so rows
                // are not duplicated; for example, after pages 1 and 2 have loaded pageNum is 3,
                // and a refresh sets it back to 1.
                pageNum = 1;
                collections.clear();
                loadCollections();
            }
        });
        // Starts the refresh animation and fires onRefresh, which performs the first load.
        srl.autoRefresh();
    }

    /**
     * 我的收藏
     */
    private void loadCollections() {
        RetrofitManager.getInstance().create(PatientApiService.class).getCollectedArticles(SpUtils.getString(this, "patientAppId"),
                pageNum + "").compose(RxSchedulers.applySchedulers()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseBean<List<KnowledgeListBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The observer's data is treated as the page list; an empty page leaves
                        // collections and pageNum unchanged but still ends the loading state.
                        if (((List) data).size() > 0){
                            collections.addAll((List) data);
                            adapter.updateData(collections);
                            pageNum++;
                        }
                        finishRefresh();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        finishRefresh();
                    }
                });
    }


    /**
     * 结束刷新及判断显示无数据或显示内容
     */
    private void finishRefresh() {
        // Both finish calls are made whichever gesture started the load, because this one method
        // serves refresh, load more and failure.
        srl.finishRefresh();
        srl.finishLoadMore();
        // After a failed request the state still follows what is already loaded, so existing items
        // stay visible.
        if (collections.size() == 0){
            msv.showEmpty();
        }else {
            msv.showContent();
        }
    }

    private void cancelCollect(String articleId, final int position){
        // The dialog is dismissed in both onSuccess and onFailure; on failure the row stays and
        // the list is left as it is.
        LoadingDialog.show(this, "正在取消收藏...");
        RetrofitManager.getInstance().create(PatientApiService.class).cancelCollectArticle(articleId, SpUtils.getString(MyCollectionActivity.this, "patientAppId"))
                .compose(RxSchedulers.applySchedulers()).compose(bindToLifecycle()).subscribe(new BaseObserver<BaseBean>() {
            @Override
            protected void onSuccess(Object data) {
                LoadingDialog.dismiss();
                ToastUtils.showShort(MyCollectionActivity.this, "已取消收藏");
                collections.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String msg) {
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2233 && resultCode == RESULT_OK){
            srl.autoRefresh();
        }
    }

    @Override
    protected void initData() {

    }
}
