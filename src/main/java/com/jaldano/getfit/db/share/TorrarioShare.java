/*
 * Keeps region choices in the torrario_cfg preferences store under two separate sets of keys: an
 * event city and county, and a general province, city and county. Each getter returns an empty
 * string until its key has been written, so callers can test for empty to see whether a region has
 * been chosen.
 */
package com.jaldano.getfit.db.share;

import android.content.Context;

import org.zenvero.library.share.CommonPreferences;

public class TorrarioShare extends CommonPreferences {

    private static final String TORRARIO_SHARE = "torrario_cfg";
    /**
     * The event region keys are separate from the REGIONAL_* keys below, so setting one region
     * never changes the other.
     */
    private static final String EVENT_REGIONAL_CITY = "event_regional_city";
    private static final String EVENT_REGIONAL_COUNTY = "event_regional_county";


    // 省
    private static final String REGIONAL_PROVINCE = "regional_province";
    // 市
    private static final String REGIONAL_CITY = "regional_city";
    // 区县
    private static final String REGIONAL_COUNTY = "regional_county";


    public TorrarioShare(Context context) {
        super(context, TORRARIO_SHARE);
    }

    public String getEventRegionalCity(){
        return getValue(EVENT_REGIONAL_CITY, "");
    }

    public  void setEventRegionalCity(String city){
        setValue(EVENT_REGIONAL_CITY, city);
    }

    public String getEventRegionalCounty(){
        return getValue(EVENT_REGIONAL_COUNTY, "");
    }

    public  void setEventRegionalCounty(String county){
        setValue(EVENT_REGIONAL_COUNTY, county);
    }

    /**
     * Reads the key written by setRegionalProvince, whose parameter is named city but is stored
     * under REGIONAL_PROVINCE.
     */
    public String getRegionalProvince() {
        return getValue(REGIONAL_PROVINCE,"");
    }

    public void setRegionalProvince(String city){
        setValue(REGIONAL_PROVINCE,city);
    }

    public String getRegionalCity(){
        return getValue(REGIONAL_CITY, "");
    }

    public  void setRegionalCity(String city){
        setValue(REGIONAL_CITY, city);
    }

    public String getRegionalCounty(){
        return getValue(REGIONAL_COUNTY, "");
    }

    public  void setRegionalCounty(String county){
        setValue(REGIONAL_COUNTY, county);
    }

}
