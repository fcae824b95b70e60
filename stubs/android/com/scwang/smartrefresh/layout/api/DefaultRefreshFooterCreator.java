/* Stand-in for SmartRefreshLayout 1.x (not served here): factory for the default footer. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Creates the footer of each new refresh layout. */
public interface DefaultRefreshFooterCreator {

    /** Returns a new footer for the given layout. */
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
