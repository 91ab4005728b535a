package com.torrario.blur;

/**
 * 监听模糊处理完成的回调
 * @ClassName:OnBlurCompleteListener
 *
 */
public interface OnBlurCompleteListener {
	
	/**
	 * 模糊处理完成后执行的回调方法
	 */
	public abstract void onBlurComplete();
	
}
