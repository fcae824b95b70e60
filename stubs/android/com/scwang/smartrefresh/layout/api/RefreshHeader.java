/* Stand-in for SmartRefreshLayout 1.x (not served here): a refresh header is just a view. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The header shown above the content while pulling or refreshing. */
public interface RefreshHeader {

    /** Returns the header's view. */
    View getView();
}
