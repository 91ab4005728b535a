/*
 * Holds one sleep segment: a sleep state code, intended to be a SleepStatus constant, paired with
 * how long that segment lasted.
 */
package com.jaldano.getfit.db.bean;

public class SleepItem {
    /**
     * 睡眠状态，表示浅睡、深睡等，可参考{@link SleepStatus}
     */
    public int state;
    /**
     * 当前睡眠段的持续时间
     */
    public int time;

    public SleepItem(int state, int time) {
        this.state = state;
        this.time = time;
    }

    public SleepItem() {
    }
}
