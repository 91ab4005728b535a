/*
 * Declares a one-method, no-argument callback interface that implementers use to handle
 * OnSetBtnEnable calls.
 */
package com.torrario.text;

public interface OnSetBtnEnableCallback {
	
	public void OnSetBtnEnable();
}
