package com.melteno.bean;

/**
 * Gson form of an upload answer; only result_code is read.
 */
public class ResultBean {
	private String result_code;

	public String getResult_code() {
		return result_code;
	}
}
