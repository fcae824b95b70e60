/* Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served here): a
   year-month-day picker (DatePicker spinners) within a date range. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, String[] texts, int[] colors,
                          int titleBgColor, boolean isDialog, Calendar date, Calendar start, Calendar end) {
        super(context, texts, colors, titleBgColor, isDialog);
        this.listener = listener;
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        if (start != null && end != null) {
            datePicker.setMinDate(start.getTimeInMillis());
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        Calendar shown = date != null ? date : Calendar.getInstance();
        datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        addContent(datePicker);
    }

    @Override
    protected void onSubmit(View v) {
        // The date is always midnight of the chosen day, unlike the library, which also returns
        // hours, minutes and seconds when its type shows those wheels.
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        listener.onTimeSelect(chosen.getTime(), v);
    }
}
