/* Stand-in for SmartRefreshLayout 1.x (not served here): factory for the default header. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Creates the header of each new refresh layout. */
public interface DefaultRefreshHeaderCreator {

    /** Returns a new header for the given layout. */
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
