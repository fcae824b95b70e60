/*
 * A TextView that renders a score as five star characters followed by the score with one decimal
 * place.
 */
package com.obletia.digestionpatient.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 评分：五颗星中点亮的个数（四舍五入）和分数，如 4.5 分显示 "★★★★★ 4.5"。
 */
public class RatingBar extends TextView {

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedNumber(float number) {
        // The score is rounded and then clamped to 0..5: 3.4 gives 3 stars, 4.5 gives 5, −1 gives
        // 0 and 7 gives 5. The printed number itself is not clamped.
        int stars = Math.max(0, Math.min(5, Math.round(number)));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            text.append(i < stars ? '★' : '☆');
        }
        setText(text.append(String.format(Locale.CHINA, " %.1f", number)));
    }
}
