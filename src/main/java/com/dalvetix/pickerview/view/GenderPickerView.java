/*
 * Builds a bottom picker dialog with one wheel for choosing a gender option, plus submit and
 * cancel buttons. The constructor inflates the layout into the base view's contentContainer,
 * restyles the cancel button, and hands the wheel container to a WheelGender that owns the
 * WheelView. Call setPicker before setSelectOptions, setLabels, setCyclic or a submit click,
 * because WheelGender looks up its WheelView only inside setPicker. Submit reports the wheel's
 * current index to the listener, if one is set, and both buttons then dismiss the dialog.
 */
package com.dalvetix.pickerview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;

import java.util.ArrayList;

/**
 * pickerview 根据需求自行封装的 PickerView
 *
 *
 */
public class GenderPickerView<T> extends BasePickerView implements View.OnClickListener  {

	// 控件内置的确定和取消按钮
	private Button btnSubmit, btnCancel;

	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";

	private OnOptionsSelectListener optionsSelectListener;

	private TextView tvTitle;

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1);
	}

	// 性别滚轮
	WheelGender wheelGender;

	@SuppressLint("NewApi")
	public GenderPickerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pickerview_gender, contentContainer);
		// -----确定和取消按钮
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		// The tags set here are what onClick compares against to tell the two buttons apart.
		btnSubmit.setTag(TAG_SUBMIT);
		btnSubmit.setVisibility(View.VISIBLE);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		// The cancel button is shrunk to wrap its text and has its background removed, so it shows
		// as a plain text button.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnCancel.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		btnCancel.setLayoutParams(lp);
		btnCancel.setText(R.string.cancel);
		btnCancel.setBackground(null);

		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// ----转轮
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		View genderpicker = findViewById(R.id.genderpicker);
		wheelGender = new WheelGender(genderpicker);
	}

	/**
	 * 设置选项数据
	 * 
	 * @param genderList
	 *            选项列表
	 */
	public void setPicker(final ArrayList<T> genderList) {
		wheelGender.setPicker(genderList);
	}

	/**
	 * 设置选中的item
	 * 
	 * @param option
	 *            性别
	 */
	public void setSelectOptions(int option) {
			wheelGender.setCurrentItem(option);

	}

	/**
	 * 设置选项的单位
	 * 
	 * @param label
	 *            单位
	 */
	public void setLabels(String label) {
		wheelGender.setLabels(label);
	}

	/**
	 * 设置是否循环滚动
	 * 
	 * @param cyclic
	 *            是否循环
	 */
	public void setCyclic(boolean cyclic) {
			wheelGender.setCyclic(cyclic);
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		// Any tag other than the cancel tag counts as submit; the reported value is the zero-based
		// index into the list given to setPicker, e.g. 1 for the second entry.
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
		} else {
			if (optionsSelectListener != null) {
				int optionsCurrentItem = wheelGender.getCurrentItem();
				optionsSelectListener.onOptionsSelect(optionsCurrentItem);
			}
			dismiss();
		}
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	/**
	 * 设置标题名称
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
}
