/* Stand-in for FlycoDialog's NormalListDialog (com.flyco.dialog, not served here): a list of
   DialogMenuItem texts; a tap is handed to the OnOperItemClickL. */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;

public class NormalListDialog extends BaseDialog {

    private final ArrayList<DialogMenuItem> items;
    private OnOperItemClickL listener;
    private float cornerRadius, itemTextSize = 15, dividerHeight = 0.8f;
    private int dividerColor = Color.LTGRAY, itemTextColor = Color.DKGRAY, itemPressColor = Color.LTGRAY;
    private LayoutAnimationController layoutAnimation;
    private int[] padding = {0, 0, 0, 0};

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context, false);
        this.items = items;
    }

    /** The title bar is not drawn in this stand-in; kept for the chain. */
    public NormalListDialog isTitleShow(boolean show) {
        return this;
    }

    public NormalListDialog cornerRadius(float dp) {
        cornerRadius = dp;
        return this;
    }

    public NormalListDialog dividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public NormalListDialog dividerHeight(float dp) {
        dividerHeight = dp;
        return this;
    }

    public NormalListDialog itemTextSize(float sp) {
        itemTextSize = sp;
        return this;
    }

    public NormalListDialog itemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    public NormalListDialog itemPressColor(int color) {
        itemPressColor = color;
        return this;
    }

    public NormalListDialog layoutAnimation(LayoutAnimationController animation) {
        layoutAnimation = animation;
        return this;
    }

    /** Padding of each entry in dp. */
    public NormalListDialog padding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }

    private int px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView() {
        ListView list = new ListView(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(px(cornerRadius));
        list.setBackground(bg);
        list.setDivider(new ColorDrawable(dividerColor));
        list.setDividerHeight(Math.max(1, px(dividerHeight)));
        list.setLayoutAnimation(layoutAnimation);
        list.setAdapter(new ArrayAdapter<DialogMenuItem>(getContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                // Only the item's text is shown here; the library's list also draws the icon that
                // a DialogMenuItem can carry.
                tv.setText(getItem(position).mOperName);
                tv.setTextSize(itemTextSize);
                tv.setTextColor(itemTextColor);
                tv.setPadding(px(padding[0] + 10), px(padding[1] + 10), px(padding[2] + 10), px(padding[3] + 10));
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(itemPressColor));
                tv.setBackground(states);
                return tv;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onOperItemClick(parent, view, position, id);
            }
        });
        return list;
    }

    @Override
    public void setUiBeforShow() {
    }
}
