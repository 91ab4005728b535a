package com.quavaria.bluetoothcommunication;

import com.quavaria.bluetoothcommunication.object.ButtonInfo;
import com.quavaria.bluetoothcommunication.object.IntervalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote's key and slider settings shared by the setting screens, which edit the entries in
 * place.
 */
public class AppContext {

	public static List<ButtonInfo> mButtonInfoList = new ArrayList<ButtonInfo>();

	public static List<IntervalInfo> mIntervalList = new ArrayList<IntervalInfo>();
}
