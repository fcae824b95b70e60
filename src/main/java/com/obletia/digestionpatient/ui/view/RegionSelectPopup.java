/*
 * Shows a province and city picker over a dimmed backdrop and reports the choice through
 * RegionSelectListener. The left column lists provinces and the right column lists cities,
 * starting with the first province's; refreshCityList swaps the cities in place when another
 * province is tapped. A city tap closes the popup and reports the province id, city id and city
 * name, while a province without cities is reported on its own with city id "-1". selectedLeft and
 * selectedRight keep the last reported pair so it can be marked again.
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
import com.obletia.digestionpatient.bean.ProvinceCityBean;
import com.obletia.digestionpatient.ui.adapter.CityAdapter;
import com.obletia.digestionpatient.ui.adapter.ProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市
 */
public class RegionSelectPopup extends PopupWindow {

	private RegionSelectListener listener = null;
	private View contentView;
	private Activity activity;
	private ListView leftListView;
	private ListView rightListView;
	private int selectedLeft = 0;// 选择的左边
	private int selectedRight = 0;// 选择的右边
	private ProvinceAdapter leftAdapter;
	private ArrayList<ProvinceCityBean.CityListBean> cityList;

	public RegionSelectPopup(Activity activity, RegionSelectListener listener,
			final List<ProvinceCityBean> list) {
		super(activity);
		this.listener = listener;
		this.activity = activity;
		contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popup_select_region_layout, null);
		leftListView = contentView
				.findViewById(R.id.pop_listview_left);
		rightListView = contentView
				.findViewById(R.id.pop_listview_right);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Six or fewer provinces pin the panel at 200dp, converted to pixels by screen density;
		// longer lists keep the layout's height. Both cases fill the window, so taps below the
		// panel land on the backdrop.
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
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				RegionSelectPopup.this.listener.onDismiss();
			}
		});

		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An ACTION_UP below pop_layout's bottom edge closes the popup; returning true for
				// every event keeps ACTION_UP arriving here.
				int height = contentView.findViewById(R.id.pop_layout)
						.getBottom();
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
		leftAdapter = new ProvinceAdapter(activity, list);
		leftListView.setAdapter(leftAdapter);
		/** 右边listview */
		cityList = new ArrayList<ProvinceCityBean.CityListBean>();
		// The right column starts with the first province's cities, so list needs at least one
		// province whose city list is non-null.
		cityList.addAll(list.get(0).getCityList());
		final CityAdapter cityAdapter = new CityAdapter(activity, cityList);
		rightListView.setAdapter(cityAdapter);
		//左
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<ProvinceCityBean.CityListBean> cities = list.get(position)
						.getCityList();
				ProvinceAdapter provinceAdapter = (ProvinceAdapter) parent
						.getAdapter();
				// A province without cities ends the pick at once: the popup closes and the
				// listener gets the province id, "-1" as the city id and the province name.
				// refreshCityList accepts a null list and shows an empty column.
				if ((cities == null) || (cities.size() == 0)) {
					dismiss();
					provinceAdapter.setSelectedPosition(position);
					// 刷新右边listview
					refreshCityList(cities, cityAdapter);
					String provinceId = list.get(position).getId();
					String provinceName = list.get(position).getName();
					selectedLeft = position;
					selectedRight = -1;
					notifySelected(provinceId, "-1", provinceName);
					return;
				}
				// Otherwise a different province only swaps the cities shown; re-tapping the
				// province already marked does nothing.
				if (provinceAdapter.getSelectedPosition() != position) {
					provinceAdapter.setSelectedPosition(position);
					provinceAdapter.notifyDataSetChanged();
					// 刷新右边listview
					refreshCityList(cities, cityAdapter);
					return;
				}
			}
		});
		//右
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the disease picker, every city tap is reported, even a tap on the city
				// already marked.
				dismiss();
				CityAdapter clickedAdapter = (CityAdapter) parent
						.getAdapter();
				clickedAdapter.setSelectedPosition(position);
				selectedLeft = leftAdapter.getSelectedPosition();
				// The city is looked up through the province marked on the left, relying on the
				// right column holding that province's cities, which refreshCityList loads
				// whenever the mark changes.
				String provinceId = list.get(selectedLeft).getId();
				String cityId = list.get(selectedLeft).getCityList().get(position).getId();
				String cityName = list.get(selectedLeft).getCityList().get(position).getName();
				selectedRight = position;
				notifySelected(provinceId, cityId, cityName);
			}
		});
	}

	/**
	 * 刷新右边列表
	 *
	 * @param list
	 * @param cityAdapter
	 */
	private void refreshCityList(List<ProvinceCityBean.CityListBean> list, CityAdapter cityAdapter) {
		// cityList is the list passed to cityAdapter's constructor, so it is refilled in place and
		// the adapter is told to redraw. The mark returns only when the left selection equals
		// selectedLeft; otherwise it is cleared with -1.
		cityList.clear();
		// 省份可能没有城市列表
		if (list != null) {
			cityList.addAll(list);
		}
		cityAdapter.notifyDataSetChanged();
		if (leftAdapter.getSelectedPosition() == selectedLeft) {
			cityAdapter.setSelectedPosition(selectedRight);
		} else {
			cityAdapter.setSelectedPosition(-1);
		}
	}

	/**
	 * 创建接口
	 */
	public interface RegionSelectListener {

		/**
		 * onSelected receives the province id, the city id ("-1" for a province without cities)
		 * and the chosen city's or province's name.
		 */
		void onDismiss();
		void onSelected(String provinceId, String cityId, String name);
	}

	/**
	 * 通知Listener 用户选择了内容
	 *
	 * @param provinceId
	 * @param cityId
	 * @param name
	 */
	private void notifySelected(String provinceId, String cityId, String name) {
		listener.onSelected(provinceId, cityId, name);
	}
}
