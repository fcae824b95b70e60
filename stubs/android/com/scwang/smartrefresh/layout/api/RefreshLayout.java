/* Stand-in for SmartRefreshLayout 1.x (not served here): the refresh layout API the app calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** A layout offering pull-down refresh and load-more at the end of its content. */
public interface RefreshLayout {

    /** Ends the refreshing state and hides the header. */
    RefreshLayout finishRefresh();

    /** Ends the loading state and hides the footer. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh soon (posted); returns true. */
    boolean autoRefresh();

    /** Sets the header background colour from the first colour resource id. */
    RefreshLayout setPrimaryColorsId(int... colorIds);

    /** Sets the listener called on refresh and load-more. */
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
}
