/*
 * A three-wheel picker: wheel 2 shows options2Items[i] for the first wheel's index i, and wheel 3
 * shows options3Items[i][j]. In linkage mode, when the first wheel settles, wheels 2 and 3 are
 * rebuilt at index 0; when the second wheel settles, wheel 3 is rebuilt. Submit reports the three
 * current indexes, and cancel only dismisses. setPicker must run before setSelectOptions or any
 * scrolling, because the update methods read the lists it stores.
 */
package com.dalvetix.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.pickerview.adapter.ArrayWheelAdapter;
import com.dalvetix.pickerview.lib.WheelView;
import com.dalvetix.pickerview.listener.OnItemSelectedListener;
import com.torrario.R;

import java.util.ArrayList;

/**
 * 三级联动选择器（如省、市、区县）
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";

	private WheelView wvOption1, wvOption2, wvOption3;
	private TextView tvTitle;

	private ArrayList<ArrayList<T>> options2Items;
	private ArrayList<ArrayList<ArrayList<T>>> options3Items;
	private boolean linkage;

	private OnOptionsSelectListener optionsSelectListener;

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	public OptionsPickerView(Context context) {
		super(context);
		// The layout is inflated into contentContainer; every id looked up below must exist in it.
		LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
		View btnSubmit = findViewById(R.id.btnSubmit);
		// The tags let a single onClick tell submit from cancel.
		btnSubmit.setTag(TAG_SUBMIT);
		btnSubmit.setOnClickListener(this);
		View btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnCancel.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		wvOption1 = (WheelView) findViewById(R.id.options1);
		wvOption2 = (WheelView) findViewById(R.id.options2);
		wvOption3 = (WheelView) findViewById(R.id.options3);
	}

	/**
	 * 设置三级数据
	 *
	 * @param linkage true时第二、三级随上一级的选中项变化
	 */
	public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
						  ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
		this.options2Items = options2Items;
		this.options3Items = options3Items;
		this.linkage = linkage;
		wvOption1.setAdapter(new ArrayWheelAdapter<T>(options1Items, 4));
		// The dependent wheels start from first-level item 0, matching the first wheel, which
		// setAdapter has just reset to 0.
		updateOption2(0);
		updateOption3(0, 0);
		// When linkage is false, this call sets no listeners, and the update methods use index 0
		// whatever they are passed.
		if (linkage) {
			wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					updateOption2(index);
					// Wheel 3 is rebuilt with second-level index 0 because setAdapter has just
					// reset wheel 2 to item 0.
					updateOption3(index, 0);
				}
			});
			wvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					updateOption3(wvOption1.getCurrentItem(), index);
				}
			});
		}
	}

	/**
	 * 第二级显示第一级第option1项下的数据（非联动时固定为第0项）
	 */
	private void updateOption2(int option1) {
		// An index past the end gives an empty wheel instead of an exception; e.g. index 5 with 3
		// second-level lists shows nothing.
		int index = linkage ? option1 : 0;
		wvOption2.setAdapter(new ArrayWheelAdapter<T>(index < options2Items.size()
				? options2Items.get(index) : new ArrayList<T>(), 4));
	}

	private void updateOption3(int option1, int option2) {
		int index1 = linkage ? option1 : 0;
		int index2 = linkage ? option2 : 0;
		ArrayList<T> items = new ArrayList<T>();
		// Both levels are bounds-checked, so a missing first-level entry or a short second-level
		// list leaves wheel 3 empty.
		if (index1 < options3Items.size() && index2 < options3Items.get(index1).size()) {
			items = options3Items.get(index1).get(index2);
		}
		wvOption3.setAdapter(new ArrayWheelAdapter<T>(items, 4));
	}

	/**
	 * The order matters. Each lower wheel's adapter must be rebuilt for the new upper index before
	 * its setCurrentItem, because setAdapter resets the position to 0 and setCurrentItem clamps
	 * against the current adapter's count.
	 */
	public void setSelectOptions(int option1, int option2, int option3) {
		wvOption1.setCurrentItem(option1);
		updateOption2(option1);
		wvOption2.setCurrentItem(option2);
		updateOption3(option1, option2);
		wvOption3.setCurrentItem(option3);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wvOption1.setCyclic(cyclic1);
		wvOption2.setCyclic(cyclic2);
		wvOption3.setCyclic(cyclic3);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	@Override
	public void onClick(View v) {
		// Cancel and any other clicked view also dismiss; the listener runs only for submit.
		if (TAG_SUBMIT.equals(v.getTag()) && optionsSelectListener != null) {
			optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
					wvOption2.getCurrentItem(), wvOption3.getCurrentItem());
		}
		dismiss();
	}
}
