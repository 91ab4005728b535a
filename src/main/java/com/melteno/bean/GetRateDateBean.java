package com.melteno.bean;

import java.util.List;

/**
 * A day's heart-rate readings, uploaded as the Gson JSON {"heartDetail":[{"time","heartRate"}]}
 * that the chart screens read back.
 */
public class GetRateDateBean {
	private List<HeaetDetial> heartDetail;

	public void setData(List<HeaetDetial> heartDetail) {
		this.heartDetail = heartDetail;
	}

	public static class HeaetDetial {
		private String time;
		private String heartRate;

		public void setTime(String time) {
			this.time = time;
		}

		public void setHeartRate(String heartRate) {
			this.heartRate = heartRate;
		}
	}
}
