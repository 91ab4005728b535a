package com.melteno.bean;

/**
 * Gson form of a plain server answer: result_code and msg.
 */
public class UpAddress {
	private String result_code;
	private String msg;

	public String getResult_code() {
		return result_code;
	}

	public String getMsg() {
		return msg;
	}
}
