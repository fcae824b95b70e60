/*
 * Shows a full-screen popup listing hospitals from the given beans over a dimmed backdrop and
 * reports the user's choice through DepartmentSelectListener. The constructor wires everything:
 * the list adapter, a touch handler that closes the popup when a finger lifts below pop_layout,
 * and an item-click handler that closes it and passes the chosen entry's id and name. Every
 * dismissal, whatever its cause, reaches the listener's onDismiss.
 */
package com.obletia.digestionpatient.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.HospitalBean;
import com.obletia.digestionpatient.ui.adapter.DepartmentAdapter;

import java.util.List;

/**
 * 医院选择下拉框
 * 
 */
public class DepartmentSelectPopup extends PopupWindow {
	private DepartmentSelectListener listener;
	private View contentView;
	private Activity activity;
	private ListView listView;
	private int selectedIndex;// 选择的左边
	private DepartmentAdapter adapter;
	public DepartmentSelectPopup(Activity activity, DepartmentSelectListener listener,
			final List<HospitalBean> list) {
		super(activity);
		this.listener = listener;
		selectedIndex = 0;
		this.activity = activity;
		contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popup_select_department_layout, null);
		listView = contentView
                .findViewById(R.id.pop_listview_left);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key events, so the back key can close it.
		setFocusable(true);
		// 设置动画效果
		setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// 下拉popup消失的监听
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				DepartmentSelectPopup.this.listener.onDismiss();
			}
		});
		// 设置点击效果
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A finger lifted below pop_layout's bottom edge, on the dimmed area, closes the
				// popup. E.g. with pop_layout ending at 600px, lifting at y=900 dismisses while
				// lifting at y=400 does nothing.
				int height = contentView.findViewById(R.id.pop_layout)
						.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				// Returning true consumes every touch reaching contentView, ACTION_DOWN included,
				// which keeps the rest of the gesture, ACTION_UP among it, coming to this handler.
				return true;
			}
		});
		adapter = new DepartmentAdapter(activity, list);
		listView.setAdapter(adapter);
		// 点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DepartmentAdapter adapter = (DepartmentAdapter) parent.getAdapter();
				// Only a position other than the adapter's current mark is acted on; tapping the
				// hospital already marked leaves the popup open and reports nothing.
				if ((adapter.getSelectedPosition() != position)) {
					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
					dismiss();
					// The id is passed first and the name second, as onSelected declares them.
					notifySelected(list.get(position).getId(), list.get(position).getName());
				}

			}
		});
	}

	// 接口
	public interface DepartmentSelectListener {
		/** popup消失时回调此方法 */
		void onDismiss();

		/** 选中条目后回调此方法,获取到用户选择的数据 */
		void onSelected(String id, String name);
	}

	/**
	 * 通知Listener 用户选择了内容
	 * 
	 * @param id
	 * @param name
	 */
	private void notifySelected(String id, String name) {
		// Forwards to the listener given in the constructor, in the id-then-name order the
		// interface declares.
		listener.onSelected(id, name);
	}
}
