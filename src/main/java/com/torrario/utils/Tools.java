package com.torrario.utils;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.regex.Pattern;

/**
 * 输入校验与密码显示切换
 */
public class Tools {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * 是否为11位手机号
	 */
	public static boolean isMobileNO(String mobile) {
		return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String email) {
		return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
	}

	/**
	 * 切换密码明文/密文显示，按钮的selected状态表示明文
	 *
	 * @param isShow 当前是否为明文
	 * @return 切换后的状态
	 */
	public static boolean setPwdShow(EditText pwdET, ImageButton showPwdIB, boolean isShow) {
		boolean show = !isShow;
		if (show) {
			pwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			pwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		showPwdIB.setSelected(show);
		// 光标保持在末尾
		pwdET.setSelection(pwdET.getText().length());
		return show;
	}
}
