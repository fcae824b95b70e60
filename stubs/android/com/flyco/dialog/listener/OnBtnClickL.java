/* Stand-in for FlycoDialog (not served here): the callback of one dialog button. */
package com.flyco.dialog.listener;

/** Called when its dialog button is clicked. */
public interface OnBtnClickL {

    void onBtnClick();
}
