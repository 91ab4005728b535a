/*
 * Keeps a clear button in step with an EditText. After each change it shows the button when the
 * field has text and hides it when the field is empty. It then calls the callback so the screen
 * can re-check its button state.
 */
package com.torrario.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * 输入框监听：有内容时显示清除按钮，为空时隐藏；每次变化后回调，让界面更新按钮是否可用
 */
public class EditTextTextWatcher implements TextWatcher {

	private EditText editText;
	private ImageButton clearBtn;
	private OnSetBtnEnableCallback callback;

	public EditTextTextWatcher(EditText editText, ImageButton clearBtn, OnSetBtnEnableCallback callback) {
		this.editText = editText;
		this.clearBtn = clearBtn;
		this.callback = callback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editText.getText().length() > 0) {
			clearBtn.setVisibility(View.VISIBLE);
		} else {
			clearBtn.setVisibility(View.GONE);
		}
		// The callback runs on every change, even when the clear button's visibility did not
		// change. It must not be null.
		callback.OnSetBtnEnable();
	}
}
