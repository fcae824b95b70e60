/*
 * Paged list of health articles for the main screen's knowledge tab. onCreateView builds a
 * RecyclerView backed by the articles list, wires pull-to-refresh and load-more to loadArticles,
 * and starts an automatic refresh. A refresh resets the page to 1 and clears the list before
 * requesting, while load-more requests the current pageNum. Each response appends its rows and
 * moves to the next page when non-empty. finishLoading then stops both spinners and switches the
 * status view between empty and content.
 */
package com.obletia.digestionpatient.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.classic.common.MultipleStatusView;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.bean.KnowledgeListBean;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.ui.activity.WebActivity;
import com.obletia.digestionpatient.utils.ActivityNavigator;
import com.obletia.digestionpatient.utils.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页“健康知识”标签页：分页列出知识文章，点击打开文章（可收藏、分享）。
 */
public class KnowledgeFragment extends Fragment {

    private SmartRefreshLayout srl;
    private MultipleStatusView msv;
    private SlimAdapter adapter;
    /**
     * Shared by the adapter and the loader. The adapter holds this same list object, so adding to
     * it here and calling notifyDataSetChanged is how new rows appear.
     */
    private List<KnowledgeListBean> articles = new ArrayList<>();
    /** 下一次请求的页码，收到非空的一页后加一 */
    private int pageNum = 1;

    public static KnowledgeFragment getInstance() {
        return new KnowledgeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge, container, false);
        srl = view.findViewById(R.id.srl_common_list);
        msv = view.findViewById(R.id.msv_common_list);
        RecyclerView rv = view.findViewById(R.id.rv_common_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row opens its article in WebActivity with collect and share turned on, passing the
        // article URL and id.
        adapter = SlimAdapter.create().register(R.layout.item_health_knowledge, new SlimInjector<KnowledgeListBean>() {
            @Override
            public void onInject(final KnowledgeListBean item, IViewInjector holder) {
                ImageLoader.loadImage(getContext(), item.getImage(), (ImageView) holder.findViewById(R.id.iv_item_hk));
                holder.text(R.id.tv_item_hk_title, item.getTitle())
                        .text(R.id.tv_item_hk_content, item.getSummary())
                        .text(R.id.tv_item_hk_type, item.getTypeName())
                        .text(R.id.tv_item_hk_readNum, item.getPageView() + "次阅读")
                        .clicked(R.id.ll_item_hk, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle args = new Bundle();
                                args.putBoolean("collect", true);
                                args.putBoolean("share", true);
                                args.putString("url", item.getArticleUrl());
                                args.putString("articleId", item.getArticleId());
                                ActivityNavigator.startActivity(getActivity(), WebActivity.class, args);
                            }
                        });
            }
        }).attachTo(rv).updateData(articles);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reset happens before the request, so old rows disappear at once. For
                // example, after pages 1 and 2 have loaded, a refresh sets pageNum to 1, empties
                // the list and fetches page 1 again.
                pageNum = 1;
                articles.clear();
                loadArticles();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadArticles();
            }
        });
        // autoRefresh triggers onRefresh, so the first page is fetched through the same path as a
        // manual pull.
        srl.autoRefresh();
        return view;
    }

    private void loadArticles() {
        Map<String, Object> params = new HashMap<>();
        // pageNo is the next page to fetch. It only advances on a non-empty reply, so a load-more
        // after an empty page asks for the same page again.
        params.put("pageNo", pageNum);
        // This request has no lifecycle binding, so both callbacks check getView before touching
        // any UI.
        RetrofitManager.getInstance().create(PatientApiService.class).getKnowledgeList(params)
                .compose(RxSchedulers.<BaseBean<List<KnowledgeListBean>>>applySchedulers())
                .subscribe(new BaseObserver<BaseBean<List<KnowledgeListBean>>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    protected void onSuccess(Object data) {
                        // The reply can arrive after the view is destroyed; returning early avoids
                        // touching released views.
                        if (getView() == null) {
                            return;
                        }
                        // An empty page leaves pageNum unchanged; for example, at pageNum 3 an
                        // empty reply keeps it at 3.
                        if (((List) data).size() > 0) {
                            articles.addAll((List<KnowledgeListBean>) data);
                            pageNum++;
                        }
                        // Notified on every success, including an empty page, so a refresh that
                        // cleared the list redraws as empty.
                        adapter.notifyDataSetChanged();
                        finishLoading();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure, existing rows and the page number stay as they were; only
                        // the spinners stop and the status view updates.
                        if (getView() != null) {
                            finishLoading();
                        }
                    }
                });
    }

    private void finishLoading() {
        // Both are finished because either a refresh or a load-more may be in progress.
        srl.finishRefresh();
        srl.finishLoadMore();
        // The status follows the whole accumulated list, not the last page, so an empty load-more
        // page still shows content.
        if (articles.isEmpty()) {
            msv.showEmpty();
        } else {
            msv.showContent();
        }
    }
}
