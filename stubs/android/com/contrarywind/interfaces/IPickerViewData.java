/* Stand-in for WheelView's IPickerViewData (com.contrarywind, used by Android-PickerView, not served here). */
package com.contrarywind.interfaces;

/** An item that gives the text a picker shows for it. */
public interface IPickerViewData {

    String getPickerViewText();
}
