/*
 * Base list adapter for the pick-lists. Subclasses supply only the text for an item; this class
 * inflates or reuses a single TextView row and highlights the row whose index equals
 * selectedPosition, using the main text color and the background color. Callers move the highlight
 * through setSelectedPosition, which redraws every row.
 */
package com.obletia.digestionpatient.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletia.digestionpatient.R;

import java.util.List;

/**
 * 选择框的列表：每行显示一个名称，选中的一行高亮。
 */
public abstract class SelectAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> list;
    /**
     * Starts at -1, so no row index matches until a selection is set.
     */
    private int selectedPosition = -1;

    public SelectAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** 行上显示的名称 */
    protected abstract String getName(T item);

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** -1 表示没有选中的行 */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the cast requires the root of
        // item_popup_select to be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_popup_select, parent, false));
        boolean selected = position == selectedPosition;
        view.setText(getName(list.get(position)));
        // Selection state and both colors are set on every bind, because a recycled row still
        // carries the previous row's highlight.
        view.setSelected(selected);
        view.setTextColor(ContextCompat.getColor(context, selected ? R.color.colorMain : R.color.colorBlackText));
        view.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.colorBackground : R.color.colorWhite));
        return view;
    }
}
