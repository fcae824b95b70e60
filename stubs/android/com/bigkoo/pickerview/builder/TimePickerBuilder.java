/* Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview, not served here):
   collects the title bar, the date range and the shown date and builds a TimePickerView. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final String[] texts = {"取消", "", "确定"};
    private final int[] colors = new int[3];
    private int titleBgColor = 0xFFF5F5F5;
    private boolean isDialog;
    private Calendar date, start, end;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setCancelText(String text) {
        texts[0] = text;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        texts[1] = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        texts[2] = text;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        colors[0] = color;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        colors[1] = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        colors[2] = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    /** The date shown first. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The first and last date that can be chosen. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** Year, month and day are always shown; hours, minutes and seconds never. */
    public TimePickerBuilder setType(boolean[] type) {
        // The flags are ignored, unlike the library, where each of the six flags shows or hides
        // the wheel for year, month, day, hour, minute or second.
        return this;
    }

    /** Wheel looks (labels, offsets, spacing, text size, divider) are not drawn by this stand-in. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean center) {
        return this;
    }

    /** True: getDialog() gives the picker's dialog. */
    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, texts, colors, titleBgColor, isDialog, date, start, end);
    }
}
