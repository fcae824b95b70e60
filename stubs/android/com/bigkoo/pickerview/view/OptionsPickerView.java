/* Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served here):
   two linked single-choice lists; the second lists the options of the first one's choice. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final ListView list1;
    private final ListView list2;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String[] texts, int[] colors) {
        super(context, texts, colors, 0xFFF5F5F5, false);
        this.listener = listener;
        LinearLayout lists = new LinearLayout(context);
        list1 = new ListView(context);
        list2 = new ListView(context);
        for (ListView list : new ListView[]{list1, list2}) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists.addView(list, new LinearLayout.LayoutParams(0, 600, 1));
        }
        addContent(lists);
        list1.setOnItemClickListener((parent, view, position, id) -> fill(list2, options2.get(position)));
    }

    /** The first level and, for each of its items, the second level; the first items are chosen. */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options2 = options2;
        fill(list1, options1);
        fill(list2, options2.get(0));
    }

    private void fill(ListView list, List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, texts));
        list.setItemChecked(0, true);
    }

    @Override
    protected void onSubmit(View v) {
        // The third position is always 0 because this stub has only two levels, unlike the
        // library, whose picker can have a third.
        listener.onOptionsSelect(list1.getCheckedItemPosition(), list2.getCheckedItemPosition(), 0, v);
    }
}
