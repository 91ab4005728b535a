/*
 * Holds a long-sit reminder keyed by dId: a start and an end time as separate hour and minute
 * fields, an interval, and the repetitions bit field that tobytes builds. LongSitDao stores each
 * field as an integer column.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Long-sit reminder, per device. repetitions holds the on/off flag in bit 0 and the weekdays
 * (Monday first) in bits 1 to 7.
 */
public class LongSit {

	private long dId;
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	private int interval;
	/**
	 * Read a day back with (repetitions >> (i + 1)) & 1, and the flag with repetitions & 1.
	 */
	private int repetitions;

	public LongSit() {
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getRepetitions() {
		return repetitions;
	}

	public void setRepetitions(int repetitions) {
		this.repetitions = repetitions;
	}

	/**
	 * Packs the weekdays (index 0 = Monday) into bits 1 to 7 and the on/off flag into bit 0.
	 */
	public static int tobytes(boolean[] weeks, boolean onOff) {
		// For example, weeks {true, false, true} with onOff true gives 1 | 1<<1 | 1<<3 = 11,
		// meaning Monday and Wednesday on. An empty array gives just 0 or 1, and a null array
		// throws NullPointerException at weeks.length.
		int value = onOff ? 1 : 0;
		for (int i = 0; i < weeks.length; i++) {
			if (weeks[i]) {
				value |= 1 << (i + 1);
			}
		}
		return value;
	}

	@Override
	public String toString() {
		return "LongSit{" + "dId=" + dId
				+ ", startHour=" + startHour
				+ ", startMinute=" + startMinute
				+ ", endHour=" + endHour
				+ ", endMinute=" + endMinute
				+ ", interval=" + interval
				+ ", repetitions=" + repetitions
				+ "}";
	}
}
