/* Stand-in for SmartRefreshLayout 1.x (not served here): the classic text header, a centred
   TextView whose text follows the pull state. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Header showing "下拉可以刷新" / "释放立即刷新" / "正在刷新...". */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    /** Pulling, not yet far enough. */
    public static final int STATE_PULL = 0;
    /** Pulled far enough: releasing starts a refresh. */
    public static final int STATE_RELEASE = 1;
    /** Refreshing. */
    public static final int STATE_REFRESHING = 2;

    private final TextView textView;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // Only this text is shown; the library's classic header also draws an arrow or progress
        // image and a last-update time line.
        textView = new TextView(context);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(14);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_PULL);
    }

    /** Sets the text colour from a colour resource. */
    @SuppressWarnings("deprecation")
    public ClassicsHeader setAccentColorId(int colorRes) {
        textView.setTextColor(getResources().getColor(colorRes));
        return this;
    }

    /** Shows the text of one of the STATE_ constants. */
    public ClassicsHeader setState(int state) {
        textView.setText(state == STATE_REFRESHING ? "正在刷新..."
                : state == STATE_RELEASE ? "释放立即刷新" : "下拉可以刷新");
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
