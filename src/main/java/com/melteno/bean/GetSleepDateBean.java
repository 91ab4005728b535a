package com.melteno.bean;

import java.util.List;

/**
 * A night's sleep segments, uploaded as the Gson JSON {"sleepDetail":[{"state","duration"}]}
 * that the sleep screen reads back.
 */
public class GetSleepDateBean {
	private List<SleepDetail> sleepDetail;

	public void setData(List<SleepDetail> sleepDetail) {
		this.sleepDetail = sleepDetail;
	}

	public static class SleepDetail {
		private String state;
		private String duration;

		public void setState(String state) {
			this.state = state;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}
	}
}
