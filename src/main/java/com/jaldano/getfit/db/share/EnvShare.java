/*
 * Wraps a preferences store named by ENV_SHARE to hold app environment values: login data, device
 * firmware version and battery level, unit choice, the last BLE device, and switches for lost,
 * pulse, clock, long-sit and call alerts. Each getter passes a key and a default to the inherited
 * getValue, and the type of that default picks which overload is called. Each setter writes
 * through setValue.
 */
package com.jaldano.getfit.db.share;

import android.content.Context;

import org.zenvero.library.share.CommonPreferences;

/**
 * 应用环境配置，如设备版本、电量，蓝牙连接信息，账号等
 */

public class EnvShare extends CommonPreferences {
	/**
	 * Store name and key strings are the on-disk identity of the saved values; changing any of
	 * them leaves earlier values unreadable under the new name.
	 */
	private static final String ENV_SHARE = "evn_cfg";
	private static final String FW_VERSION = "version";
	private static final String LocalVersion = "localVersion";
	private static final String FW_POWER = "power";
	private static final String UNIT_CFG ="unit_cfg";
	private static final String LOST_STATUS = "lost_status";
	private static final String PULSE_STATUS = "pulse_status";
	private static final String CLOCK = "clock";
	private static final String CLOCK_CFG = "clock_cfg";
	private static final String LONGSIT = "long_sit";
	private static final String LONGSIT_TIME = "long_sit_time";
	private static final String CALL_ALERT = "call_alert";
	private static final String CALL_ALERT_TIME = "call_alert_time";
	private static final String IS_FIRST = "is_first";
	private static final String GETFIT_USER = "getfit_user";
	private static final String BLE_CONNECTED_ADDR = "ble_address";
	private static final String BLE_CONNECTED_NAME = "ble_name";
	private static final String ALARM_CLOCK_COUNT = "alarm_clock_count";
	private static final String USER_REJECT_OPEN_BLE="user_reject_open_ble";
	private static final String TOKEN="token";
	private static final String IS_MAINACTIVITY_FIRST="is_mainactivity_first";
	private static final String VISITOR_ID="visitor_id";
	private static final String UID="uid";
	private static final String PWD="pwd";
	private static final String ACCOUNT="account";

	public EnvShare(Context context) {
		super(context, ENV_SHARE);
	}
	public  String getUid(){
		return getValue(UID,"");
	}
	public  void setUid(String uid){
		setValue(UID,uid);
	}
    public  String getAccount(){
        return getValue(ACCOUNT,"");
    }
    public  void setAccount(String account){
        setValue(ACCOUNT,account);
    }
    public  String getPwd(){
        return getValue(PWD,"");
    }
    public  void setPwd(String pwd){
        setValue(PWD,pwd);
    }
	public  String getLocalVersion(){
		return getValue(LocalVersion,"");
	}
	public  void setLocalVersion(String localVersion){
		setValue(LocalVersion,localVersion);
	}
	/**
	 * Returns -1 when no battery level has been saved yet, which lets callers tell "unknown" apart
	 * from a real 0%.
	 */
	public int getPower(){
		return getValue(FW_POWER, -1);
	}

	/**
	 * Values outside 0 to 100 are dropped without notice and the earlier stored level is kept; for
	 * example, setPower(120) changes nothing.
	 */
	public void setPower(int power){
		if (power >= 0 && power <= 100)
			setValue(FW_POWER, power);
	}

	/**
	 * "--" is returned until a firmware version has been stored, so it can be shown directly as a
	 * placeholder.
	 */
	public String getVersion(){
		return getValue(FW_VERSION, "--");
	}

	public void setVersion(String version){
		setValue(FW_VERSION, version);
	}

	public int getUnitCfg(){
		return getValue(UNIT_CFG,0);
	}

	public void setUnitCfg(int cfg){
		setValue(UNIT_CFG, cfg);
	}

	public void setLost(boolean isON){
		setValue(LOST_STATUS, isON);
	}

	public boolean isLost(){
		return getValue(LOST_STATUS, false);
	}

	public boolean getPulseStatu(){
		return getValue(PULSE_STATUS, false);
	}

	public void setPulseStatus(boolean isOn){
		setValue(PULSE_STATUS, isOn);
	}

	public boolean getClock(){
		return getValue(CLOCK, false);
	}

	public void setClock(boolean isOn){
		setValue(CLOCK, isOn);
	}

	/**
	 * The default is a fixed 15-character string of zeros, returned until a clock configuration
	 * has been saved.
	 */
	public String getClockCfg(){
		return getValue(CLOCK_CFG, "000000000000000");
	}

	public void setClockCfg(String clockCfg){
		setValue(CLOCK_CFG, clockCfg);
	}

	public boolean getLongsit(){
		return getValue(LONGSIT, false);
	}

	public void setLongsit(boolean isOn){
		setValue(LONGSIT, isOn);
	}

	/**
	 * Returns 30 until a long-sit interval has been saved.
	 */
	public int getLongsitTime(){
		return getValue(LONGSIT_TIME, 30);
	}

	public void setLongsitTime(int time){
		setValue(LONGSIT_TIME, time);
	}
	
	public boolean getCallAlert(){
		return getValue(CALL_ALERT, false);
	}

	public void setCallAlert(boolean isOn){
		setValue(CALL_ALERT, isOn);
	}
	
	/**
	 * Defaults to 3; the setter's parameter name treats the value as seconds.
	 */
	public int getCallAlertTime(){
		return getValue(CALL_ALERT_TIME, 3);
	}

	public void setCallAlertTime(int second){
		setValue(CALL_ALERT_TIME, second);
	}
	
	/**
	 * Returns true until setIsfitFirst(false) is stored, so a fresh install reads as the first
	 * run.
	 */
	public boolean getIsfitFirst(){
		return getValue(IS_FIRST, true);
	}

	public void setIsfitFirst(boolean isFirst){
		setValue(IS_FIRST, isFirst);
	}
	
	public String getGetfitUser(){
		return getValue(GETFIT_USER, "");
	}

	public void setGetfitUser(String userName){
		setValue(GETFIT_USER, userName);
	}
	
	/**
	 * An empty string means no BLE device address has been saved.
	 */
	public String getBleConnectedAddr(){
		return getValue(BLE_CONNECTED_ADDR,"");
	}
	public void setBleConnectedAddr(String addr){
		setValue(BLE_CONNECTED_ADDR,addr);
	}
	public String getBleConnectedName(){
		return getValue(BLE_CONNECTED_NAME,"");
	}
	public void setBleConnectedName(String name){
		 setValue(BLE_CONNECTED_NAME,name);
	}
	public boolean getUserRejectOpenBle(){
		return getValue(USER_REJECT_OPEN_BLE,false);
	}
	public void setUserRejectOpenBle(boolean isReject){
		setValue(USER_REJECT_OPEN_BLE,isReject);
	}

	public String getToken(){
		return getValue(TOKEN,"");
	}
	public void setToken(String token){
		setValue(TOKEN,token);
	}

	public String getVisitorId(){
		return getValue(VISITOR_ID,"");
	}
	public void setVisitorId(String visitorId){
		setValue(VISITOR_ID,visitorId);
	}

	/**
	 * Like getIsfitFirst, this reads true until it is set to false explicitly.
	 */
	public boolean getIsMainActivityFirst(){
		return getValue(IS_MAINACTIVITY_FIRST,true);
	}
	public void setIsMainActivityFirst(boolean isMainActivityFirst){
		setValue(IS_MAINACTIVITY_FIRST,isMainActivityFirst);
	}

	public int getAlarmClockCount() {
		return getValue(ALARM_CLOCK_COUNT, 0);
	}

	public void setAlarmClockCount(int alarmClockCount) {
		setValue(ALARM_CLOCK_COUNT, alarmClockCount);
	}

}
