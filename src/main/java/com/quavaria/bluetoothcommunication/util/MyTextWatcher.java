/*
 * Filters an EditText so it keeps only characters found in an allowed set and, when built with a
 * label and a kind key, writes a byte-count line into that label. beforeTextChanged saves the old
 * text in tmp, and afterTextChanged compares against it before filtering and rewriting the field.
 */
package com.quavaria.bluetoothcommunication.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.torrario.R;

public class MyTextWatcher implements TextWatcher {
	private EditText editText;
	/**
	 * Text seen before the latest change; it is also what lets the rewrite in afterTextChanged
	 * stop.
	 */
	private String tmp="";
	private String digits = "abcdef";
	private TextView mTv;
	private String isKind;
	private Context mContext;

	public MyTextWatcher(EditText editText, String digits) {
		this.editText = editText;
		this.digits = digits;
	}
	public MyTextWatcher(EditText editText, String digits,TextView mTv) {
		this.editText = editText;
		this.digits = digits;
	}
	public MyTextWatcher(EditText editText, String digits,TextView mTv,String isKind,Context mContext) {
		this.editText = editText;
		this.digits = digits;
		this.mTv = mTv;
		this.isKind=isKind;
		this.mContext =mContext;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		tmp = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		// setText below calls this watcher again; in that round tmp already matches the filtered
		// text, so this check ends the recursion after one extra pass.
		if(!str.equals(tmp)){
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<str.length();i++){
				// Characters are kept in their order, so "12G4" with hex digits allowed becomes
				// "124".
				if(digits.indexOf(str.charAt(i))>=0){
					sb.append(str.charAt(i));
				}
			}
			tmp = sb.toString();
			editText.setText(tmp);
			// Puts the cursor at the end, since setText would otherwise move it.
			editText.setSelection(tmp.length());
			Log.v("qh","10:"+isKind);
			// Only the five-argument constructor sets mTv and isKind, so watchers made by the
			// other constructors never touch a label.
			if(mTv!=null&&isKind!=null){
				if(isKind.equals("is_key_set_title_t")){
				 	mTv.setText(mContext.getString(R.color.blue_text)+GattAttributes.getLength(tmp.length())+".0 Bytes");
				}else if(isKind.equals("is_title_press_data_t")){
				 	mTv.setText(mContext.getString(R.color.bg_theme_color)+GattAttributes.getLength(tmp.length())+".0 Bytes");
				}else if(isKind.equals("is_tx_t")){
					mTv.setText(mContext.getString(R.color.color_b2b2b2)+GattAttributes.getLength(tmp.length())+".0 Bytes");
				}
			}
			editText.invalidate();
		}
	}
}
