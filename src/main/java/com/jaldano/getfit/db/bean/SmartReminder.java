/*
 * Stores one user's reminder settings as a row of the smart_reminder table through ORMLite
 * annotations, and passes them between Android components through Parcelable. Every reminder is
 * kept as a string: the call, sport-target, app-notice and event-start reminders start as "OFF",
 * while the long-sit reminder holds a minute interval taken from the LONG_SIT_REMINDER_*
 * constants. Both public constructors call init, so a new object starts with every reminder off.
 * The Parcel constructor skips init and restores every field, including id, in the same order that
 * writeToParcel wrote them.
 */
package com.jaldano.getfit.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户提醒实体类
 */
@DatabaseTable(tableName = "smart_reminder")
public class SmartReminder implements Parcelable {
    /**
     * Primary key assigned by ORMLite on insert, so it stays 0 until the row has been created.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Links the settings to their owner, and stays null when the no-argument constructor is used.
     */
    @DatabaseField(dataType = DataType.STRING)
    protected String userId;

    /**
     * 来电提醒
     */
    @DatabaseField(dataType = DataType.STRING)
    protected String callReminder;
    /**
     * 久坐提醒参数
     */
    @DatabaseField(dataType = DataType.STRING)
    protected String longSitReminder;
    /**
     * 运动目标提醒参数
     */
    @DatabaseField(dataType = DataType.STRING)
    protected String sportTargetReminder;
    /**
     * 应用通知参数
     */
    @DatabaseField(dataType = DataType.STRING)
    protected String appNoticeReminder;
    /**
     * 事件开始提醒
     */
    @DatabaseField(dataType = DataType.STRING)
    protected String eventStartReminder;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows; the values read from the
     * database then replace the defaults that init sets.
     */
    public SmartReminder() {
        init();
    }

    public SmartReminder(String userId) {
        this.userId = userId;
        init();
    }

    /**
     * Sets every reminder to off; long-sit uses "0" rather than "OFF" because that field stores a
     * number of minutes.
     */
    private void init() {
        callReminder = "OFF";
        longSitReminder = LONG_SIT_REMINDER_CLOSE;
        sportTargetReminder = "OFF";
        appNoticeReminder = "OFF";
        eventStartReminder = "OFF";
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppNoticeReminder() {
        return appNoticeReminder;
    }

    public void setAppNoticeReminder(String appNoticeReminder) {
        this.appNoticeReminder = appNoticeReminder;
    }

    public String getCallReminder() {
        return callReminder;
    }

    public void setCallReminder(String callReminder) {
        this.callReminder = callReminder;
    }

    /**
     * 久坐提醒时间，分钟为单位，"0" 表示关闭
     */
    public static final String LONG_SIT_REMINDER_30 = "30";
    /**
     * These values are minute counts stored as strings, so callers compare them with equals rather
     * than parse them.
     */
    public static final String LONG_SIT_REMINDER_60 = "60";
    public static final String LONG_SIT_REMINDER_90 = "90";
    public static final String LONG_SIT_REMINDER_CLOSE = "0";

    /**
     * 久坐提醒时间 分钟为单位
     */
    public String getLongSitReminder() {
        return longSitReminder;
    }

    public void setLongSitReminder(String longSitReminder) {
        this.longSitReminder = longSitReminder;
    }

    /**
     * 运动目标提醒
     */
    public String getSportTargetReminder() {
        return sportTargetReminder;
    }

    public void setSportTargetReminder(String sportTargetReminder) {
        this.sportTargetReminder = sportTargetReminder;
    }

    public String getEventStartReminder() {
        return eventStartReminder;
    }

    public void setEventStartReminder(String eventStartReminder) {
        this.eventStartReminder = eventStartReminder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The write order here is the wire format: the Parcel constructor must read the same
        // fields of the same types in the same order, or values land in the wrong fields.
        dest.writeString(userId);
        dest.writeString(appNoticeReminder);
        dest.writeString(eventStartReminder);
        dest.writeInt(id);
        dest.writeString(callReminder);
        dest.writeString(longSitReminder);
        dest.writeString(sportTargetReminder);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding a field means changing
     * both methods at the same position.
     */
    protected SmartReminder(Parcel in) {
        userId = in.readString();
        appNoticeReminder = in.readString();
        eventStartReminder = in.readString();
        id = in.readInt();
        callReminder = in.readString();
        longSitReminder = in.readString();
        sportTargetReminder = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when it unparcels them, for
     * example from an Intent extra.
     */
    public static final Creator<SmartReminder> CREATOR = new Creator<SmartReminder>() {

        @Override
        public SmartReminder createFromParcel(Parcel source) {
            return new SmartReminder(source);
        }

        @Override
        public SmartReminder[] newArray(int size) {
            return new SmartReminder[size];
        }

    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "SmartReminder [id=" + id + ", userId=" + userId
                + ", callReminder=" + callReminder + ", messageReminder="
                + longSitReminder + ", sportTargetReminder="
                + sportTargetReminder + ", appNoticeReminder="
                + appNoticeReminder + ", eventStartReminder="
                + eventStartReminder + "]";
    }
}
