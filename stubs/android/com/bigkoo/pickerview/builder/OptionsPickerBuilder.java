/* Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview, not served here):
   collects the title bar's texts and colours and builds an OptionsPickerView. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String[] texts = {"取消", "", "确定"};
    private final int[] colors = new int[3];

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        texts[1] = text;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        colors[0] = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        colors[1] = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        colors[2] = color;
        return this;
    }

    /** Wheel looks (line spacing, divider colour, text size) are not drawn by this stand-in. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    /**
     * The picker is always built with a light grey title bar and without dialog mode, unlike the
     * library's builder, which can also set the title background and isDialog.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, texts, colors);
    }
}
