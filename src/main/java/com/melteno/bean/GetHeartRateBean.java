/*
 * Field names match the JSON keys Gson fills by reflection, so renaming one breaks parsing; every
 * rate arrives as a String, and rate stays null when the answer has no rate object.
 */
package com.melteno.bean;

/**
 * Gson form of the getRate answer: result_code and the day's rate block.
 */
public class GetHeartRateBean {
	private String result_code;
	private RateBean rate;

	public String getResult_code() {
		return result_code;
	}

	public RateBean getRate() {
		return rate;
	}

	public static class RateBean {
		private String silentRate;
		private String averRate;
		private String maxRate;
		private String minRate;

		public String getSilentRate() {
			return silentRate;
		}

		public String getAverRate() {
			return averRate;
		}

		public String getMaxRate() {
			return maxRate;
		}

		public String getMinRate() {
			return minRate;
		}
	}
}
