/*
 * Builds a bottom picker dialog with one numeric wheel for height or weight, plus submit and
 * cancel buttons. The constructor inflates the layout, restyles the cancel button, and creates a
 * WheelNumerical whose unit label follows the given Type, then selects 50 within the default 0 to
 * 300 range. Submit passes the selected number, not the wheel index, to the listener, if any, and
 * both buttons dismiss the dialog.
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

/**
 * pickerview 根据需求自动进行封装适应更多的Picker情况
 */
public class NumericalPickerView extends BasePickerView implements View.OnClickListener {

	// 控件内置的确定和取消按钮
	private Button btnSubmit, btnCancel;
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	/**
	 * Initial selection; with the default start of 0 it lands on wheel item 50.
	 */
	private final int DEFAULT_NUMERICAL = 50;

	private OnNumSelectListener numSelectListener;
	private TextView tvTitle;

	public interface OnNumSelectListener {
		void onNumSelect(int num);
	}

	// 数值滚轮
	WheelNumerical wheelNumerical;

	public enum Type {
		HEIGHT, WEIGHT
	}

	@SuppressLint("NewApi")
	public NumericalPickerView(Context context, Type type) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pickerview_numerical, contentContainer);
		// -----确定和取消按钮
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnSubmit.setVisibility(View.VISIBLE);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnCancel.getLayoutParams();
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		btnCancel.setLayoutParams(lp);
		btnCancel.setText(R.string.cancel);
		btnCancel.setBackground(null);

		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// ----转轮
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		View pickeLayout = findViewById(R.id.numpicker);
		wheelNumerical = new WheelNumerical(pickeLayout, type);
		wheelNumerical.setPicker(DEFAULT_NUMERICAL);
	}

	/**
	 * 设置可以选择的数值范围
	 *
	 * @param startNumerical
	 *            最小值
	 * @param endNumerical
	 *            最大值
	 */
	public void setRange(int startNumerical, int endNumerical) {
		// Only stores the bounds; they reach the wheel when setNum next rebuilds the adapter, so
		// call setRange before setNum.
		wheelNumerical.setStartNumerical(startNumerical);
		wheelNumerical.setEndNumerical(endNumerical);
	}

	/**
	 * 设置选中的数值
	 *
	 * @param num
	 *            数值
	 */
	public void setNum(int num) {
		// Rebuilds the wheel over the current range and selects num, e.g. range 100 to 250 with
		// num 170 selects item 70.
		wheelNumerical.setPicker(num);
	}

	/**
	 * 设置是否循环滚动
	 *
	 * @param cyclic
	 *            是否循环
	 */
	public void setCyclic(boolean cyclic) {
		wheelNumerical.setCyclic(cyclic);
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
		} else {
			if (numSelectListener != null) {
				// getNum adds the range start back to the wheel index, so the listener receives
				// the actual value.
				numSelectListener.onNumSelect(wheelNumerical.getNum());
			}
			dismiss();
		}
	}

	public void setOnNumSelectListener(
			OnNumSelectListener numSelectListener) {
		this.numSelectListener = numSelectListener;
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
