/* Stand-in for SmartRefreshLayout 1.x (not served here): a refresh footer is just a view. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The footer shown below the content while loading more. */
public interface RefreshFooter {

    /** Returns the footer's view. */
    View getView();
}
