/*
 * Holds one prize-exchange record as fifteen String fields. A single constructor fills them all in
 * order, and each field has a getter and a setter that read or replace it with no checks.
 */
package com.melteno.bean;

public class GetPrizeExchangeBean {
    private String activityName;
    private String mailState;
    private String mb;
    private String name;
    private String address;
    /**
     * Quantities, times and dates below are all kept as raw strings; nothing here parses or
     * validates their format.
     */
    private String companyName;
    /**
     * Kept as a string, so callers must parse it before doing any arithmetic.
     */
    private String integralNums;
    private String receiveTime;
    private String receiveState;
    private String giftsSort;
    private String activityId;
    /**
     * Separate from activityId: one identifies this record and the other identifies the activity
     * it belongs to.
     */
    private String id;
    private String giftsName;
    private String giftsPoster;
    private String endDate;

    /**
     * Arguments are assigned strictly by position, so callers must pass all fifteen strings in the
     * declared order; because every argument is a String, swapping two of them still compiles and
     * silently stores the wrong values.
     */
    public GetPrizeExchangeBean(String activityName, String mailState, String mb, String name, String address, String companyName, String integralNums, String receiveTime, String receiveState, String giftsSort, String activityId, String id, String giftsName, String giftsPoster,String endDate) {
        this.activityName = activityName;
        this.mailState = mailState;
        this.mb = mb;
        this.name = name;
        this.address = address;
        this.companyName = companyName;
        this.integralNums = integralNums;
        this.receiveTime = receiveTime;
        this.receiveState = receiveState;
        this.giftsSort = giftsSort;
        this.activityId = activityId;
        this.id = id;
        this.giftsName = giftsName;
        this.giftsPoster = giftsPoster;
        // Nulls are accepted for every argument and stored as given.
        this.endDate=endDate;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getMailState() {
        return mailState;
    }

    public void setMailState(String mailState) {
        this.mailState = mailState;
    }

    public String getMb() {
        return mb;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIntegralNums() {
        return integralNums;
    }

    public void setIntegralNums(String integralNums) {
        this.integralNums = integralNums;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getReceiveState() {
        return receiveState;
    }

    public void setReceiveState(String receiveState) {
        this.receiveState = receiveState;
    }

    public String getGiftsSort() {
        return giftsSort;
    }

    public void setGiftsSort(String giftsSort) {
        this.giftsSort = giftsSort;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftsName() {
        return giftsName;
    }

    public void setGiftsName(String giftsName) {
        this.giftsName = giftsName;
    }

    public String getGiftsPoster() {
        return giftsPoster;
    }

    public void setGiftsPoster(String giftsPoster) {
        this.giftsPoster = giftsPoster;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Like every other setter here, it replaces the value as given, with no null or format check.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
