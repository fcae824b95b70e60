/* Stand-in for FlycoDialog's OnOperItemClickL (com.flyco.dialog, not served here). */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** Told which entry of a list dialog was tapped. */
public interface OnOperItemClickL {

    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
