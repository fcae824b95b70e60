/* Stand-in for FlycoDialog (not served here): an alert with an optional title, a message and one
   or two buttons; button i calls the i-th OnBtnClickL, or just closes the dialog without one. */
package com.flyco.dialog.widget;

import android.content.Context;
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

/** Title, message and buttons in a rounded box. */
public class NormalDialog extends BaseDialog {

    private boolean titleShow = true;
    private String content = "";
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private int contentTextColor = 0xFF383838;
    private int bgColor = 0xFFFFFFFF;
    private float cornerRadius = 3;
    private int dividerColor = 0xFFDCDCDC;
    private int btnPressColor = 0xFFE3E3E3;
    private String[] btnTexts = {"取消", "确定"};
    private int[] btnTextColors = {0xFF383838, 0xFF383838};
    private float[] btnTextSizes = {15f, 15f};
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private LinearLayout root;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout buttonBar;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        this.contentTextColor = color;
        return this;
    }

    public NormalDialog bgColor(int color) {
        this.bgColor = color;
        return this;
    }

    /** Corner radius in dp. */
    public NormalDialog cornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public NormalDialog dividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    /** Background of a button while it is pressed. */
    public NormalDialog btnPressColor(int color) {
        this.btnPressColor = color;
        return this;
    }

    /** One text per button: one or two buttons. */
    public NormalDialog btnText(String... texts) {
        this.btnTexts = texts;
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        this.btnTextColors = colors;
        return this;
    }

    /** Text sizes in sp. */
    public NormalDialog btnTextSize(float... sizes) {
        this.btnTextSizes = sizes;
        return this;
    }

    /** The listeners of the buttons, in the buttons' order. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    public View onCreateView() {
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTextSize(17);
        titleView.setPadding(dp(15), dp(15), dp(15), 0);
        root.addView(titleView);
        contentView = new TextView(getContext());
        contentView.setTextSize(15);
        contentView.setPadding(dp(15), dp(15), dp(15), dp(15));
        root.addView(contentView, new LinearLayout.LayoutParams(-1, -2));
        root.addView(divider(), new LinearLayout.LayoutParams(-1, 1));
        buttonBar = new LinearLayout(getContext());
        root.addView(buttonBar, new LinearLayout.LayoutParams(-1, dp(45)));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(cornerRadius));
        root.setBackground(bg);
        titleView.setText("温馨提示");
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        contentView.setText(content);
        contentView.setGravity(contentGravity);
        contentView.setTextColor(contentTextColor);
        buttonBar.removeAllViews();
        for (int i = 0; i < btnTexts.length; i++) {
            if (i > 0) {
                buttonBar.addView(divider(), new LinearLayout.LayoutParams(1, -1));
            }
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(btnTexts[i]);
            button.setTextColor(btnTextColors[Math.min(i, btnTextColors.length - 1)]);
            button.setTextSize(btnTextSizes[Math.min(i, btnTextSizes.length - 1)]);
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(btnPressColor));
            button.setBackground(press);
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
            buttonBar.addView(button, new LinearLayout.LayoutParams(0, -1, 1));
        }
    }

    private View divider() {
        View line = new View(getContext());
        line.setBackgroundColor(dividerColor);
        return line;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
