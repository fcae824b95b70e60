/*
 * Stand-in for FlycoDialog (not served here): NormalDialog, a rounded panel with an optional
 * title, the content text and one button per btnText (two by default) in a row under a divider.
 * A tap on button i calls the i-th listener given to setOnBtnClickL, or closes the dialog when
 * there is none.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog {

    private boolean titleShow = true;
    private String title = "温馨提示";
    private String content = "";
    private int bgColor = Color.WHITE;
    private float cornerRadius = 3;
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private int contentTextColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private float[] btnTextSizes = {15f};
    private String[] btnTexts = {"取消", "确定"};
    private int[] btnTextColors = {Color.BLACK};
    private int btnPressColor = Color.LTGRAY;
    private OnBtnClickL[] listeners = {};

    public NormalDialog(Context context) {
        super(context, false);
    }

    public NormalDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public NormalDialog bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Corner radius in dp. */
    public NormalDialog cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public NormalDialog contentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    public NormalDialog dividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** Text sizes in sp, one per button (the last one serves the rest). */
    public NormalDialog btnTextSize(float... btnTextSizes) {
        this.btnTextSizes = btnTextSizes;
        return this;
    }

    /** The buttons' texts; there are as many buttons as texts. */
    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public NormalDialog btnTextColor(int... btnTextColors) {
        this.btnTextColors = btnTextColors;
        return this;
    }

    /** Background of a button while it is pressed. */
    public NormalDialog btnPressColor(int btnPressColor) {
        this.btnPressColor = btnPressColor;
        return this;
    }

    /** Listeners of the buttons, left to right. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(cornerRadius * dp);
        root.setBackground(background);

        // The title uses the content's text colour and its text is always the default, unlike the
        // library, which has its own title text and titleTextColor.
        TextView titleView = text(title, 18, contentTextColor, (int) (16 * dp));
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        root.addView(titleView);
        TextView contentView = text(content, 15, contentTextColor, (int) (20 * dp));
        contentView.setGravity(contentGravity);
        root.addView(contentView);
        root.addView(divider(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        // There is one button per text, so btnText alone sets how many buttons appear, unlike the
        // library, which sets the count with btnNum and reads only that many texts.
        for (int i = 0; i < btnTexts.length; i++) {
            if (i > 0) {
                buttons.addView(divider(), new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView button = text(btnTexts[i], pick(btnTextSizes, i), pick(btnTextColors, i), (int) (12 * dp));
            button.setGravity(Gravity.CENTER);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(btnPressColor));
            states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            button.setBackground(states);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
    }

    private TextView text(String text, float sizeSp, int color, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private View divider() {
        View view = new View(getContext());
        view.setBackgroundColor(dividerColor);
        return view;
    }

    private static float pick(float[] values, int i) {
        return values[Math.min(i, values.length - 1)];
    }

    private static int pick(int[] values, int i) {
        return values[Math.min(i, values.length - 1)];
    }
}
