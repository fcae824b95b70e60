/* Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview, not served here). */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the positions chosen at each level when the picker is confirmed. */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
