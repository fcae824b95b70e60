/* Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served here):
   two linked wheels (NumberPickers); the second one lists the options of the first one's choice. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String[] texts, int[] colors) {
        super(context, texts, colors, 0xFFF5F5F5, false);
        this.listener = listener;
        LinearLayout wheels = new LinearLayout(context);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addContent(wheels);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fill(wheel2, options2.get(newVal)));
    }

    /** The first level and, for each of its items, the second level. */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options2 = options2;
        fill(wheel1, options1);
        fill(wheel2, options2.get(0));
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        wheel.setDisplayedValues(texts.length == 0 ? null : texts);
        wheel.setValue(0);
    }

    @Override
    protected void onSubmit(View v) {
        listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
    }
}
