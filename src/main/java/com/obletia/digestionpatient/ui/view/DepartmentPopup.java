/*
 * A full-screen popup listing departments over a dimmed background. The constructor builds
 * everything: the content layout, the window size and focus, a touch listener that dismisses on a
 * tap below the list panel, and a SelectAdapter that shows each department's name. Picking a row
 * that is not already selected marks it, dismisses the popup and reports the department's id and
 * name. Because dismiss() fires the dismiss listener first, listener.onDismiss always runs before
 * onSelected, and it also runs on every other way of closing.
 */
package com.obletia.digestionpatient.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.DepartmentBean;
import com.obletia.digestionpatient.ui.adapter.SelectAdapter;

import java.util.List;

/**
 * 科室选择下拉框，与医院选择框相同：点选一个科室后关闭，并把科室 id 和名称交给 listener。
 */
public class DepartmentPopup extends PopupWindow {

    /**
     * Receives both callbacks; it is captured once and never replaced.
     */
    private final DepartmentPopupListener listener;
    private final View contentView;

    public DepartmentPopup(Activity activity, DepartmentPopupListener listener, final List<DepartmentBean> list) {
        super(activity);
        this.listener = listener;
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_select_department_layout, null);
        ListView listView = contentView.findViewById(R.id.pop_listview_left);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes input away from the activity underneath while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DepartmentPopup.this.listener.onDismiss();
            }
        });
        // 点击列表下方的半透明区域关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bottom of pop_layout is in contentView coordinates, which are the same
                // coordinates as event.getY() here. For example, with a panel bottom of 600, an
                // ACTION_UP at y 800 dismisses and one at y 400 does not.
                int height = contentView.findViewById(R.id.pop_layout).getBottom();
                if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() > height) {
                    dismiss();
                }
                // Returning true for every event, including ACTION_DOWN, keeps the rest of the
                // gesture coming to this listener, so ACTION_UP is seen.
                return true;
            }
        });
        listView.setAdapter(new SelectAdapter<DepartmentBean>(activity, list) {
            @Override
            protected String getName(DepartmentBean item) {
                return item.getName();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected position lives in this popup's own adapter, so it is kept only as
                // long as this popup instance.
                SelectAdapter<?> adapter = (SelectAdapter<?>) parent.getAdapter();
                // 再次点选已选中的科室不做处理
                if (adapter.getSelectedPosition() != position) {
                    // Only reached for a new position; tapping the current row leaves the popup
                    // open and sends no callback.
                    adapter.setSelectedPosition(position);
                    dismiss();
                    DepartmentPopup.this.listener.onSelected(list.get(position).getId(), list.get(position).getName());
                }
            }
        });
    }

    public interface DepartmentPopupListener {
        /** popup消失时回调此方法 */
        void onDismiss();

        /** 选中科室后回调，传入科室 id 和名称 */
        void onSelected(String id, String text);
    }
}
