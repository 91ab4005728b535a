package com.melteno.bean;

/**
 * Gson form of the getSleep answer: result_code and the day's sleep block (minutes as strings).
 */
public class GetSleepBean {
	private String result_code;
	private SleepBean sleep;

	public String getResult_code() {
		return result_code;
	}

	public SleepBean getSleep() {
		return sleep;
	}

	public static class SleepBean {
		private String longTime;
		private String deepSleepTime;
		private String lightSleepTime;
		private String time;

		public String getLongTime() {
			return longTime;
		}

		public String getDeepSleepTime() {
			return deepSleepTime;
		}

		public String getLightSleepTime() {
			return lightSleepTime;
		}

		public String getTime() {
			return time;
		}
	}
}
