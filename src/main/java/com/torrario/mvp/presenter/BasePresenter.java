/*
 * Holds the Context and the localized data-parsing-error text that subclass presenters report when
 * a server reply cannot be parsed.
 */
package com.torrario.mvp.presenter;

import android.content.Context;

import com.torrario.R;

/**
 * @name BasePresenter
 *
 * @describe Presenter基类
 * 
 */
public class BasePresenter {
	
	protected Context context;
	protected String dataPaseFailStr;//数据解析失败提示
	
	protected BasePresenter(Context context){
		this.context=context;
		dataPaseFailStr=context.getString(R.string.data_parsing_error);
	}
}
