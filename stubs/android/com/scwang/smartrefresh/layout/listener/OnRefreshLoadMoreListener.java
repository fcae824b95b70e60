/* Stand-in for SmartRefreshLayout 1.x (not served here): refresh and load-more callbacks. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a refresh layout starts refreshing or loading more. */
public interface OnRefreshLoadMoreListener {

    /** A refresh started; call {@link RefreshLayout#finishRefresh()} when done. */
    void onRefresh(RefreshLayout refreshLayout);

    /** Loading more started; call {@link RefreshLayout#finishLoadMore()} when done. */
    void onLoadMore(RefreshLayout refreshLayout);
}
