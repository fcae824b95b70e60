/* Stand-in for FlycoDialog (not served here): the click listener of one dialog button. */
package com.flyco.dialog.listener;

public interface OnBtnClickL {

    void onBtnClick();
}
