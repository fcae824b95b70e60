/*
 * Shows a two-column picker of disease groups and their sub-items over a dimmed backdrop and
 * reports the pick through DiseaseSelectListener. At first the right column lists the sub-items of
 * every group in order; tapping a group narrows it to that group's sub-items via refreshRightList,
 * while a group with no sub-items is itself reported with its name and id. Tapping a right-hand
 * item closes the popup and reports that item's name and id. selectedLeft and selectedRight
 * remember the last reported pair so the right column can mark it again when its group is shown.
 */
package com.obletia.digestionpatient.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.DiseaseBean;
import com.obletia.digestionpatient.ui.adapter.DiseaseAdapter;
import com.obletia.digestionpatient.ui.adapter.SubDiseaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 近期疾病下拉框
 * 
 */
public class DiseaseSelectPopup extends PopupWindow {
	private DiseaseSelectListener listener;
	private View contentView;
	private Activity activity;
	private ListView leftListView;
	private ListView rightListView;
	private int selectedLeft;// 选择的左边
	private int selectedRight;// 选择的右边
	private DiseaseAdapter leftAdapter;
	private ArrayList<String> rightNames;
	private ArrayList<String> selectedSubNames;// 右边子菜单
	private ArrayList<String> allSubNames;// 所有的子菜单
	private List<DiseaseBean.SubListBean> shownSubs = new ArrayList<>();// 右边显示的子菜单

	public DiseaseSelectPopup(Activity activity, DiseaseSelectListener listener,
			final List<DiseaseBean> list) {
		super(activity);
		allSubNames = new ArrayList<String>();
		this.listener = listener;
		selectedLeft = 0;
		selectedRight = 0;
		this.activity = activity;
		contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popup_select_region_layout, null);
		leftListView = contentView
				.findViewById(R.id.pop_listview_left);
		rightListView = contentView
				.findViewById(R.id.pop_listview_right);
		setContentView(contentView);
		// The popup covers the full screen width and the dimmed backdrop fills
		// whatever pop_layout leaves uncovered.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// With six groups or fewer the panel is pinned to 200dp tall, leaving the rest of the
		// screen as dimmed backdrop; longer lists keep the layout's own height. For example, at a
		// density of 3.0, 200dp becomes 600px.
		if (list.size() <= 6) {
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							200f, activity.getResources().getDisplayMetrics()));
			contentView.findViewById(R.id.pop_layout).setLayoutParams(mParams);
		} else {
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		}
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
				// This runs on every dismiss, including those triggered by a selection, so
				// onDismiss accompanies each onSelected.
				DiseaseSelectPopup.this.listener.onDismiss();
			}
		});
		// 设置点击效果
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// As in the other pickers, an ACTION_UP below pop_layout's bottom edge closes the
				// popup, and consuming every event keeps ACTION_UP arriving here.
				int height = contentView.findViewById(R.id.pop_layout).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				return true;
			}
		});
		/** 左边listview */
		leftAdapter = new DiseaseAdapter(activity, list);
		leftListView.setAdapter(leftAdapter);
		/** 右边listview */
		rightNames = new ArrayList<String>();
		// allSubNames and shownSubs are filled together in the same order, so row i of the right
		// list names shownSubs.get(i). E.g. groups A{a1,a2} and B{b1} give a1, a2, b1.
		for (DiseaseBean bean : list) {
			for (DiseaseBean.SubListBean subListBean : bean.getSubList()) {
				allSubNames.add(subListBean.getName());
				shownSubs.add(subListBean);
			}
		}
		// rightNames is the separate list the sub adapter shows; refreshRightList clears and
		// refills it in place, leaving allSubNames untouched.
		rightNames.addAll(allSubNames);
		final SubDiseaseAdapter subAdapter = new SubDiseaseAdapter(activity,
				rightNames);
		rightListView.setAdapter(subAdapter);
		// 左
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<DiseaseBean.SubListBean> sublistBeanList = list.get(position).getSubList();
				selectedSubNames = new ArrayList<String>();
				for (DiseaseBean.SubListBean subListBean : sublistBeanList) {
					selectedSubNames.add(subListBean.getName());
				}

				DiseaseAdapter diseaseAdapter = (DiseaseAdapter) parent
						.getAdapter();
				// A group without sub-items is a final choice: the popup closes and the group
				// itself is reported, with selectedRight set to -1 to mean no sub-item.
				if ((sublistBeanList == null) || (sublistBeanList.size() == 0)) {
					dismiss();
					diseaseAdapter.setSelectedPosition(position);
					// 刷新右边listview
					shownSubs = sublistBeanList;
					refreshRightList(selectedSubNames,subAdapter);
					String groupName = list.get(position).getName();
					String groupId = list.get(position).getId();
					selectedLeft = position;
					selectedRight = -1;
					notifySelected(groupName, groupId);
					return;
				}
				// A group with sub-items only narrows the right column; nothing is reported and
				// the popup stays open. Tapping the group already marked does nothing.
				if (diseaseAdapter.getSelectedPosition() != position) {
					diseaseAdapter.setSelectedPosition(position);
					diseaseAdapter.notifyDataSetChanged();
					// 刷新右边listview
					shownSubs = sublistBeanList;
					refreshRightList(selectedSubNames, subAdapter);
					return;
				}
			}
		});
		// 右
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes on every right-hand tap, but only a position different from the
				// adapter's current mark is reported, so re-tapping the marked item just closes
				// it.
				dismiss();
				SubDiseaseAdapter subDiseaseAdapter = (SubDiseaseAdapter) parent
						.getAdapter();
				if (subDiseaseAdapter.getSelectedPosition() != position) {
					subDiseaseAdapter.setSelectedPosition(position);
					// Stored so that refreshRightList can mark this item again when the same group
					// is selected later.
					selectedLeft = leftAdapter.getSelectedPosition();
					selectedRight = position;
					// position indexes the items shown on the right: every group's until a group
					// is chosen on the left, then that group's.
					String subName = shownSubs.get(position).getName();
					String subId = shownSubs.get(position).getId();
					notifySelected(subName, subId);
					return;
				}
			}
		});
	}

	/**
	 * 刷新右边列表
	 */
	private void refreshRightList(List<String> list, SubDiseaseAdapter adapter) {
		// Refills rightNames in place, then marks selectedRight only if the left selection still
		// equals selectedLeft, otherwise clears the mark with -1. E.g. after picking item 2 under
		// group 1, tapping group 3 gives mark -1, and going back to group 1 gives mark 2.
		rightNames.clear();
		rightNames.addAll(list);
		adapter.notifyDataSetChanged();
		if (leftAdapter.getSelectedPosition() == selectedLeft) {
			adapter.setSelectedPosition(selectedRight);
		} else {
			adapter.setSelectedPosition(-1);
		}
	}

	// 接口
	public interface DiseaseSelectListener {
		/** popup消失时回调此方法 */
		void onDismiss();

		/** 选中条目后回调此方法,获取到用户选择的数据 */
		void onSelected(String name, String id);
	}

	/**
	 * 通知Listener 用户选择了内容
	 * 
	 * @param name
	 * @param id
	 */
	private void notifySelected(String name, String id) {
		// Argument order is name then id, matching onSelected here, unlike DepartmentSelectPopup's
		// id-first order.
		listener.onSelected(name, id);
	}
}
