/*
 * Stores the SDK's general settings in one private SharedPreferences file, with a fixed key per
 * setting. Reads go through getInt, getLong and getString, which swallow any exception and return
 * the caller's default, so a missing or wrongly typed entry reads as that default. Writes go
 * through putInt, putLong and putString, which share a single Editor under a ReentrantLock and
 * commit synchronously, returning whether the commit succeeded. Some getters add fallbacks: hosts
 * default to values in Defaults, and the Xiaowo flow and order URLs fall back to their stored
 * default variants. getXiaowoState also requires stored Xiaowo credentials.
 */
package com.tm.sdk.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tm.sdk.utils.Defaults;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class GeneralPrefs {
	private final static String PREFERENCE_NAME = "tmsdk_general_preference";
	private static final String PREF_DS_HOST = "generalDsHost";
	private static final String PREF_PMS_HOST = "generalPmsHost";
	private static final String PREF_TOKEN = "generalToken";
	private static final String PREF_STATUS = "generalStatus";
	private static final String PREF_ISP_CODE = "generalIspCode";
	private static final String PREF_REGION_CODE = "generalRegionCode";
	private static final String PREF_EXPIRED = "generalExpired";
	private static final String PREF_WSPX_AVAILABLE = "generalWspxAvailable";
	private static final String PREF_DEFAULT_HOST = "generalDefaultHost";
	private static final String PREF_PHONE_NUMBER = "generalPhoneNumber";
	private static final String PREF_SERVICE_STATUS = "generalServicStatus";
	private static final String PREF_SIM_STATUS = "generalSimStatus";
	private static final String PREF_COMPATIBLE_STATUS = "generalCompatibleStatus";
	private static final String PREF_MICRO_REG_CODE = "generalMicroRegCode";
	private static final String PREF_MICRO_ISP_CODE = "generalMicroIspCode";
	private static final String PREF_IS_XIAOWO = "generalIsXiaowo";
	private static final String PREF_CP_ORDER_URL = "generalCpOrderUrl";
	private static final String PREF_XIAOWO_AUTH_ALWAYS = "generalXiaowoAuthAlways";
	private static final String PREF_XIAOWO_AUTH_FREQ = "generalXiaowoAuthFreq";
	private static final String PREF_XIAOWO_FLOW_URL = "generalXiaowoFlowUrl";
	private static final String PREF_XIAOWO_ORDER_URL = "generalXiaowoOrderUrl";
	private static final String PREF_DEFAULT_XIAOWO_ORDER_URL = "generalDefaultXiaowoOrderUrl";
	private static final String PREF_DEFAULT_XIAOWO_FLOW_URL = "generalDefaultXiaowoFlowUrl";
	private static final String PREF_XIAOWO_ORDER_STATUS = "generalXiaowoOrderStatus";
	private static final String PREF_XIAOWO_AUTH_RESULT = "generalXiaowoAuthResult";
	private static final String PREF_XIAOWO_CP_ID = "generalXiaowoCpID";
	private static final String PREF_XIAOWO_APP_ID = "generalXiaowoAppID";
	private static final String PREF_XIAOWO_APP_KEY = "generalXiaowoAppKey";
	private static final String PREF_SYS_BLACK_LIST = "generalSysBlackList";
	private static final String STATE_TAG = "GeneralState";
	
	/**
	 * Read side: getters query it directly without taking writeLock.
	 */
	private final SharedPreferences prefs;
	/**
	 * Serializes every put so that two threads never stage and commit on the shared editor at
	 * once. commit writes everything staged on the editor, so interleaving could commit another
	 * thread's half-made change.
	 */
	private final Lock writeLock = new ReentrantLock();
	private final SharedPreferences.Editor editor;
	
	public GeneralPrefs(Context context){
		// MODE_PRIVATE keeps the file readable and writable only by the calling app.
		prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Created once and reused by every put method, which is why writes go through writeLock.
		editor = prefs.edit();
	}
	
	public final int getStatus() {
		return getInt(PREF_STATUS, 0);
	}
	
	/**
	 * A key stored under another type makes SharedPreferences.getInt throw ClassCastException, and
	 * the catch turns that, or any other failure, into defValue. For example, a String stored
	 * under generalStatus makes getStatus return 0.
	 */
	public final int getInt(String key, int defValue) {
		int v = defValue;
		try {
			v = prefs.getInt(key, defValue);
		} catch (Exception e) {
		}
		return v;
	}
	
	/**
	 * Same fallback as getInt: any exception while reading yields defValue.
	 */
	public final long getLong(String key, long defValue){
		long v = defValue;
		try {
			v = prefs.getLong(key, defValue);
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * Same fallback as getInt. A missing key also gives defValue, through SharedPreferences
	 * itself.
	 */
	public final String getString(String key, String defValue) {
		String v = defValue;
		try {
			v = prefs.getString(key, defValue);
		} catch (Exception e) {
		}
		return v;
	}
	
	public final void setStatus(int v) {
		putInt(PREF_STATUS, v);
	}
	
	public final void setExpired(long v){
		putLong(PREF_EXPIRED, v);
	}
	
	/**
	 * Reports presence only. A key holding an empty string still counts, which is why
	 * getXiaowoState checks the values as well.
	 */
	public final boolean hasKey(String key){
		boolean has = false;
		try {
			has = prefs.contains(key);
		} catch (Exception e) {
		}
		return has;
	}
	
	/**********Set and Get *************/
	public final String getToken(){
		return getString(PREF_TOKEN, "");
	}
	public final void setWspxAvailable(int available){
		putInt(PREF_WSPX_AVAILABLE, available);
	}
	public final void setXiaowoAuthFreq(long freq){
		putLong(PREF_XIAOWO_AUTH_FREQ, freq);
	}
	public final void setToken(String v){
		putString(PREF_TOKEN, v);
	}
	/**
	 * commit() writes to disk before returning and reports success as its boolean. The finally
	 * releases the lock even when the put or the commit throws.
	 */
	public final boolean putInt(String key, int v) {
		writeLock.lock();
		try {
			editor.putInt(key, v);
			return editor.commit();
		} finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * Same locked put-and-commit sequence as putInt, used for long values such as the expiry time
	 * and the auth frequency.
	 */
	public final boolean putLong(String key, long v){
		writeLock.lock();
		try {
			editor.putLong(key, v);
			return editor.commit();
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Same locked put-and-commit sequence as putInt. Unlike the getters, the put methods catch
	 * nothing, so an exception reaches the caller after the lock is released.
	 */
	public final boolean putString(String key, String v) {
		writeLock.lock();
		try {
			editor.putString(key, v);
			return editor.commit();
		} finally {
			writeLock.unlock();
		}
	}
	public final String getRegionCode() {
		return getString(PREF_REGION_CODE, "");
	}
	public final void setServiceStatus(int status) {
		putInt(PREF_SERVICE_STATUS, status);
	}
	public final void setIspCode(String ispCode) {
		putString(PREF_ISP_CODE, ispCode);
	}
	public final long getExpired(){
		// Zero when never set, because getLong falls back to 0.
		return getLong(PREF_EXPIRED, 0);
	}
	public final void setSimStatus(int status) {
		putInt(PREF_SIM_STATUS, status);
	}
	public final void setRegionCode(String regionCode) {
		putString(PREF_REGION_CODE, regionCode);
	}
	public final int getWspxAvailable(){
		return getInt(PREF_WSPX_AVAILABLE, 0);
	}	
	public final void setCompatibleStatus(int status) {
		putInt(PREF_COMPATIBLE_STATUS, status);
	}
	public final void setDefaultHost(String defaultHost){
		putString(PREF_DEFAULT_HOST, defaultHost);
	}
	public final String getDefaultHost(){
		// Falls back to Defaults.HOST while nothing has been stored under this key. An empty
		// stored string is returned as is.
		return getString(PREF_DEFAULT_HOST, Defaults.HOST);
	}
	public final void setIsXiaowo(int isXiaowo){
		putInt(PREF_IS_XIAOWO, isXiaowo);
	}
	public final void setPhoneNumber(String phoneNumber) {
		putString(PREF_PHONE_NUMBER, phoneNumber);
	}
	public final String getPhoneNumber(){
		return getString(PREF_PHONE_NUMBER, "");
	}
	public final void setXiaowoAuthAlways(int authAlways) {
		putInt(PREF_XIAOWO_AUTH_ALWAYS, authAlways);
	}
	public final void setMicroRegCode(String regCode) {
		putString(PREF_MICRO_REG_CODE, regCode);
	}
	public final int getServiceStatus(){
		return getInt(PREF_SERVICE_STATUS, 0);
	}	
	public final void setXiaowoOrderStatus( int v){
		putInt(PREF_XIAOWO_ORDER_STATUS, v);
	}
	public final void setCpOrderUrl(String orderUrl) {
		putString(PREF_CP_ORDER_URL, orderUrl);
	}
	public final int getSimStatus(){
		return getInt(PREF_SIM_STATUS, 0);
	}	
	public final void setXiaowoFlowUrl(String flowUrl) {
		putString(PREF_XIAOWO_FLOW_URL, flowUrl);
	}
	public final int getCompatibleStatus(){
		return getInt(PREF_COMPATIBLE_STATUS, 0);
	}	
	public final void setXiaowoOrderUrl(String orderUrl) {
		putString(PREF_XIAOWO_ORDER_URL, orderUrl);
	}
	/**
	 * Returns the stored isXiaowo flag only when the Xiaowo cp ID, app ID and app key are all
	 * present and non-empty, and 0 otherwise. For example, cp ID "a", app ID "b" and app key ""
	 * give 0 even if isXiaowo is 1.
	 */
	public final int getXiaowoState(){
		int state = 0;
		if(hasKey(PREF_XIAOWO_CP_ID) && hasKey(PREF_XIAOWO_APP_ID) &&
				hasKey(PREF_XIAOWO_APP_KEY) &&
				!TextUtils.isEmpty(getXiaowoCpId()) &&
				!TextUtils.isEmpty(getXiaowoAppId()) &&
				!TextUtils.isEmpty(getXiaowoAppKey())){
			state = getInt(PREF_IS_XIAOWO, 0);
		}
		return state;
	}
	public final void setDefaultXiaowoFlowUrl(String defaultFlowUrl){
		putString(PREF_DEFAULT_XIAOWO_FLOW_URL, defaultFlowUrl);
	}
	public final String getCpOrderUrl(){
		return getString(PREF_CP_ORDER_URL, "");
	}
	public final void setDefaultXiaowoOrderUrl(String defaultOrderUrl){
		putString(PREF_DEFAULT_XIAOWO_ORDER_URL, defaultOrderUrl);
	}
	public final int getXiaowoAuthAlways(){
		return getInt(PREF_XIAOWO_AUTH_ALWAYS, 0);
	}	
	public final void setXiaowoAuthResult(String result) {
		putString(PREF_XIAOWO_AUTH_RESULT, result);
	}
	public final long getXiaowoAuthFreq(){
		return getLong(PREF_XIAOWO_AUTH_FREQ, 0);
	}
	public final void setXiaowoCpId(String cpId) {
		putString(PREF_XIAOWO_CP_ID, cpId);
	}
	public final String getXiaowoFlowUrl(){
		final String flowUrl = getString(PREF_XIAOWO_FLOW_URL, "");
		// An empty or unset flow URL falls back to the default flow URL. For example, a flowUrl of
		// "" with a default of "x" returns "x", and when both are empty the result is "".
		return TextUtils.isEmpty(flowUrl) ? getString(PREF_DEFAULT_XIAOWO_FLOW_URL, "") : flowUrl;
	}
	public final void setXiaowoAppId(String appId) {
		putString(PREF_XIAOWO_APP_ID, appId);
	}
	public final String getXiaowoOrderUrl(){
		final String orderUrl = getString(PREF_XIAOWO_ORDER_URL, "");
		// Same fallback rule as getXiaowoFlowUrl, applied to the order URL and its default.
		return TextUtils.isEmpty(orderUrl) ? getString(PREF_DEFAULT_XIAOWO_ORDER_URL, "") : orderUrl;
	}
	public final void setXiaowoAppKey(String appKey) {
		putString(PREF_XIAOWO_APP_KEY, appKey);
	}
	public final int getXiaowoOrderStatus(){
		return getInt(PREF_XIAOWO_ORDER_STATUS, 0);
	}	
	public final void setDsHost(String dsHost){
		putString(PREF_DS_HOST, dsHost);
	}
	public final String getXiaowoAuthResult(){
		return getString(PREF_XIAOWO_AUTH_RESULT, "");
	}
	public final void setPmsHost(String pmsHost){
		putString(PREF_PMS_HOST, pmsHost);
	}
	public final String getXiaowoCpId(){
		return getString(PREF_XIAOWO_CP_ID, "");
	}	
	public final void setSysBlackList(String sysBlackList){
		putString(PREF_SYS_BLACK_LIST, sysBlackList);
	}
	public final String getXiaowoAppId(){
		return getString(PREF_XIAOWO_APP_ID, "");
	}	
	public final String getXiaowoAppKey(){
		return getString(PREF_XIAOWO_APP_KEY, "");
	}	
	public final String getDsHost(){
		// Falls back to Defaults.DS_HOST when unset. getPmsHost below does the same with
		// Defaults.PMS_HOST.
		return getString(PREF_DS_HOST, Defaults.DS_HOST);
	}
	public final String getPmsHost(){
		return getString(PREF_PMS_HOST, Defaults.PMS_HOST);
	}	
	public final String getSysBlackList(){
		return getString(PREF_SYS_BLACK_LIST, "");
	}	
	/**
	 * The private accessors from here down use the same keys and empty-string defaults as their
	 * public counterparts.
	 */
	private void setMicroIspCode(String microIspCode) {
		putString(PREF_MICRO_ISP_CODE, microIspCode);
	}
	private String getMicroIspCode(){
		return getString(PREF_MICRO_ISP_CODE, "");
	}	
	private String getDefaultXiaowoFlowUrl(){
		return getString(PREF_DEFAULT_XIAOWO_FLOW_URL, "");
	}
	
	private String getDefaultXiaowoOrderUrl(){
		return getString(PREF_DEFAULT_XIAOWO_ORDER_URL, "");
	}
	
	private String getIspCode(){
		return getString(PREF_ISP_CODE, "");
	}
	
	private String getMicroRegCode(){
		return getString(PREF_MICRO_REG_CODE, "");
	}
}
