/*
 * Ongoing event that adds today's steps, ranking and countdown to Event and can travel in a
 * Parcel. The parent's fields are written first and the three strings after them, and the Parcel
 * constructor reads them back in that same order.
 */
package com.torrario.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 正在举办的赛事<br/>
 *
 */
public class OngoingEvent extends Event {
    private String todaySteps;// 今日步数
    private String ranking;// 排名
    private String countDown;// 倒计时

    public OngoingEvent() {

    }

    public String getTodaySteps() {
        return todaySteps;
    }

    public void setTodaySteps(String todaySteps) {
        this.todaySteps = todaySteps;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // Parent fields go first so the Parcel layout starts exactly as the parent's does.
        super.writeToParcel(dest, arg1);
        dest.writeString(this.todaySteps);
        dest.writeString(this.ranking);
        // Any field added here must also be read in OngoingEvent(Parcel) at the same position, or
        // every later value is read into the wrong field.
        dest.writeString(this.countDown);
    }

    /**
     * Android uses this CREATOR to rebuild OngoingEvent objects, or arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<OngoingEvent> CREATOR = new Parcelable.Creator<OngoingEvent>() {
        public OngoingEvent createFromParcel(Parcel in) {
            return new OngoingEvent(in);
        }

        public OngoingEvent[] newArray(int size) {
            return new OngoingEvent[size];
        }
    };

    protected OngoingEvent(Parcel in) {
        // super(in) consumes the parent's part of the Parcel before the three strings that follow
        // it.
        super(in);
        this.todaySteps = in.readString();
        this.ranking = in.readString();
        this.countDown = in.readString();
    }
}
