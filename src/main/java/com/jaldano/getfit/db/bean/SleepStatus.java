/*
 * Defines three display codes for sleep (awake, light sleep, deep sleep) and one static method
 * that converts a raw device status value into one of them.
 */
package com.jaldano.getfit.db.bean;

public class SleepStatus {
    /** 清醒 */
    public static final int STATU_WEAK = 1;
    /** 浅睡 */
    public static final int STATU_LIGHT = 2;
    /** 深睡 */
    public static final int STATU_DEEP = 3;

    private SleepStatus() {
    }

    /**
     * 根据睡眠数据的原始状态码（0 为深睡，不超过 30 为浅睡）
     * 转换为睡眠布局显示的状态码，在该类定义
     */
    public static int getStatus(int sleepStatu) {
        // For example, raw 0 gives STATU_DEEP (3), raw 30 gives STATU_LIGHT (2) and raw 31 gives
        // STATU_WEAK (1); a negative raw value passes the <= 30 test and so maps to light sleep.
        return sleepStatu == 0 ? STATU_DEEP :
                (sleepStatu <= 30) ? STATU_LIGHT : STATU_WEAK;
    }
}
