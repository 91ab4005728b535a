/*
 * Persists device binding and app settings as key-value pairs through the parent's setValue and
 * getValue. Each getter supplies its own default for a key that was never written. Callers reach
 * the one lazily created instance through getInstance, and they call init with a Context so the
 * parent receives the file name.
 */
package com.solmeza.multi.share;

import android.content.Context;

/**
 * Single shared accessor over the "solmeza_multi_app" preferences file. That file name reaches the
 * parent only through init(Context).
 */
public class BleSharedPreferences extends CommonPreferences{

	private static final String SP_NAME = "solmeza_multi_app";
	/**
	 * Key strings are the stored identities; changing one makes values saved under the old key
	 * unreachable, and the getter then returns its default.
	 */
	private static final String BIND_DEVICE_ADDR = "bind_device_addr";
	private static final String SPORT_MODE = "SPORT_MODE";
	private static final String ISBIND = "isbind";
	private static final String WEATHER_SWITCH = "WEATHER_SWITCH";
	private static final String FUNTION_INFOS = "FUNTION_INFOS";
	private static final String BIND_CMD_REMOVE_HANDLE = "BIND_CMD_REMOVE_HANDLE";
	private static final String DEVICE_NAME="device.name";
	private static final String SOS="sos";
	private static final String UUID="device_uuid";
	private static final String IS_REBOOT_CMD="IS_REBOOT_CMD";
	private static final String IS_CAN_CONNECT="iscan.connect";
	private static final String ISFIRST="isfirsr";
	private static final String WEEK_START_DAY="WEEK_START_DAY";
	private static final String APP_SWITCHDATA_TIME="APP_SWITCHDATA_TIME";
	private static final String BLE_SWITCHDATA_TIME="BLE_SWITCHDATA_TIME";
	
	
	/**
	 * Lazily filled by getInstance and kept for the life of the process.
	 */
	private static BleSharedPreferences instance;

	/**
	 * Any Context passed here still maps to the same fixed SP_NAME file.
	 */
	public void init(Context context){
		super.init(context, SP_NAME);
	}
	
	/**
	 * The first call creates the instance; later calls return that same object without calling
	 * init again.
	 */
	public static final BleSharedPreferences getInstance(){
		if(instance==null){
			instance=new BleSharedPreferences();
		}
		return instance;
	}
	
	
	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private BleSharedPreferences() {
	}
	
	
	public void setBindDeviceAddr(String addr) {
		setValue(BIND_DEVICE_ADDR, addr);
	}

	public String getBindDeviceAddr() {
		// Returns "" when unset, which BleConnectService treats like null and skips reconnecting.
		return getValue(BIND_DEVICE_ADDR,"");
	}
	
	public void setDeviceName(String name){
		setValue(DEVICE_NAME,name);
	}
	
	public String getDeviceName(){
		return getValue(DEVICE_NAME, "");
	}
	
	public void setUUid(String addr){
		setValue(UUID,addr);
	}
	
	public String getUUid(){
		return getValue(UUID,"");
	}
	
	public void setFunctionInfos(String addr) {
		setValue(FUNTION_INFOS, addr);
	}

	public String getFunctionInfos() {
		return getValue(FUNTION_INFOS,"");
	}
	
	public void setSportMode(String mode){
		setValue(SPORT_MODE, mode);
	}

	public String getSportMode(){
		return getValue(SPORT_MODE,"");
	}
	
	public void setIsBindRemoveHande(boolean bindHandle){
		setValue(BIND_CMD_REMOVE_HANDLE, bindHandle);
	}
	
	public boolean getIsBindRemoveHande(){
		// Unlike the other flags this one defaults to true, so an unwritten key reads as enabled.
		return getValue(BIND_CMD_REMOVE_HANDLE, true);
	}
	
	public void setIsBind(boolean isBind) {
		setValue(ISBIND, isBind);
	}
	
	public boolean getIsBind() {
		// Stays false until setIsBind(true) is stored, which blocks the reconnect path in
		// BleConnectService.
		return getValue(ISBIND, false);
	}
	
	public void setWeatherSwitch(boolean wSwitch){
		setValue(WEATHER_SWITCH,wSwitch);
	}
	
	public boolean getWeatherSwitch(){
		return getValue(WEATHER_SWITCH, false);
	}
	
	public void setSos(boolean onOff){
		setValue(SOS,onOff);
	}

	public boolean getSos(){
		return getValue(SOS,false);
	}
	
	public void setIsRebootCmd(boolean isRebootCmd){
		setValue(IS_REBOOT_CMD,isRebootCmd);
	}
	
	public boolean getIsRebootCmd(){
		return getValue(IS_REBOOT_CMD,false);
	}
	
	public void setIsCanConnect(boolean canConnect){
		setValue(IS_CAN_CONNECT,canConnect);
	}
	
	public boolean getIsCanConnect(){
		return getValue(IS_CAN_CONNECT,false);
	}
	
	public void setIsFirst(boolean isFirst){
		setValue(ISFIRST,isFirst);
	}
	
	public boolean getIsFirst(){
		// Defaults to true, so the first read before any setIsFirst call reports a first run.
		return getValue(ISFIRST,true);
	}
	
	public void setWeekStart(int day){
		setValue(WEEK_START_DAY,day);
	}
	
	public int getWeekStart(){
		// Reads 1 when no start day has been stored.
		return getValue(WEEK_START_DAY,1);
	}
	
	public void setAppStart(long time){
		setValue(APP_SWITCHDATA_TIME,time);
	}
	
	public long getAppStart(){
		// Reads 0 when no time has been stored; the same holds for getBleStart.
		return getValue(APP_SWITCHDATA_TIME,0);
	}
	
	public void setBleStart(long time){
		setValue(BLE_SWITCHDATA_TIME,time);
	}
	
	public long getBleStart(){
		return getValue(BLE_SWITCHDATA_TIME,0);
	}
}
