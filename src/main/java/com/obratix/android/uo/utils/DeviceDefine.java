/*
 * Names the keys used with DeviceInfo.getVal. brand, model, release, sdk, NetworkCountryIso,
 * NetworkOperator, NetworkOperatorName, NetworkType, PhoneType and Display match keys that
 * getDeviceInfo writes. The others, such as IMEI, IMSI and SimState, are not written there, so
 * getVal returns "" for them.
 */
package com.obratix.android.uo.utils;

import com.base.autopathbase.ChangeQuickRedirect;

public class DeviceDefine {

	public static final String BRAND = "brand";
	public static final String MODEL = "model";
	public static final String RELEASE = "release";
	/**
	 * DeviceInfo stores this entry as an int; getVal still returns it as text because Android's
	 * JSONObject.getString coerces the value.
	 */
	public static final String SDK = "sdk";

	public static final String NETWORKCOUNTRYISO = "NetworkCountryIso";
	public static final String NETWORKOPERATOR = "NetworkOperator";
	public static final String NETWORKOPERATORNAME = "NetworkOperatorName";
	public static final String PHONETYPE = "PhoneType";
	public static final String SIMCOUNTRYISO = "SimCountryIso";
	public static final String SIMOPERATOR = "SimOperator";
	public static final String SIMOPERATORNAME = "SimOperatorName";
	public static final String SOFTWAREVERSION = "SoftwareVersion";
	public static final String VOICEMAILNUMBER = "VoiceMailNumber";

	public static final String IMEI = "imei";
	public static final String IMSI = "imsi";
	public static final String LINE1NUMBER = "Line1Number";
	public static final String SIMSERIALNUMBER = "SimSerialNumber";
	public static final String SIMSTATE = "SimState";
	public static final String PROVIDERSNAME = "ProvidersName ";

	/**
	 * DeviceInfo fills this as shorter side, longer side and densityDpi joined by '*'.
	 */
	public static final String DISPLAY = "Display";
	public static final String NETWORKTYPE = "NetworkType";

	public static ChangeQuickRedirect changeQuickRedirect;

}
