/*
 * Settings row for one kind of reminder: an image resource id, a type string and an on/off state
 * string, plus a count. The ACTION_ constants are the type values and REMINDER_ON or REMINDER_OFF
 * are the state values.
 */
package com.torrario.entity;

public class Reminder {
    public static final String ACTION_MESSAGE = "messages";// action--消息
    public static final String ACTION_TARGET = "target";
    public static final String ACTION_ACTIVITY = "activity";
    public static final String ACTION_CALL = "calls";// action--来电
    public static final String ACTION_APP = "app";// action--APP提醒
    /**
     * The state is stored as a string, so compare it with equals against "1" or "0", not as a
     * number or boolean.
     */
    public static final String REMINDER_ON = "1";// 提醒开启
    public static final String REMINDER_OFF = "0";// 提醒关闭

    private int reminderImgResId;
    private String reminderType;
    private String reminderState;
    /**
     * Stays 0 unless setQuantity is called; the three-argument constructor does not set it.
     */
    private int quantity;// 数量

    public Reminder() {

    }

    /**
     * Pass one of the ACTION_ constants as reminderType and REMINDER_ON or REMINDER_OFF as
     * reminderState.
     */
    public Reminder(int reminderImgResId, String reminderType, String reminderState) {
        this.reminderImgResId = reminderImgResId;
        this.reminderType = reminderType;
        this.reminderState = reminderState;
    }

    public int getReminderImgResId() {
        return reminderImgResId;
    }

    public void setReminderImgResId(int reminderImgResId) {
        this.reminderImgResId = reminderImgResId;
    }

    public String getReminderType() {
        return reminderType;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    public String getReminderState() {
        return reminderState;
    }

    public void setReminderState(String reminderState) {
        this.reminderState = reminderState;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
