/*
 * Thin wrappers over MobclickAgent that pair page-level and session-level analytics calls.
 * initAnalytics turns on debug mode, switches off automatic activity duration tracking and
 * refreshes online config. With automatic tracking off, screens report themselves through
 * onPageStart and onPageEnd, which also record resume and pause; onPageEnd and onPause flush
 * pending data right away.
 */
package com.dy.live.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMengAgentUtils {
	
	public static void initAnalytics(Context ctx) {

		MobclickAgent.setDebugMode(true);
		setActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(ctx);
	}

	private static void setActivityDurationTrack(boolean track) {
		
		MobclickAgent.openActivityDurationTrack(track);
	}

	/**
	 * 页面开始
	 */
	public static void onPageStart(Context ctx, String pageName) {
		
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(ctx);
	}

	/**
	 * 页面结束
	 */
	public static void onPageEnd(Context ctx, String pageName) {
		
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(ctx);
		MobclickAgent.flush(ctx);
	}

	/**
	 * 进程结束
	 */
	public static void onProcessKill(Context ctx) {
		
		MobclickAgent.onKillProcess(ctx);
	}

	/**
	 * 恢复统计
	 */
	public static void onResume(Context ctx) {
		
		MobclickAgent.onResume(ctx);
	}

	/**
	 * 暂停统计并提交数据
	 */
	public static void onPause(Context ctx) {
		
		MobclickAgent.onPause(ctx);
		MobclickAgent.flush(ctx);
	}

	/**
	 * 事件统计接口
	 *
	 * @param ctx
	 *            application 或activity context
	 * @param eventId
	 *            事件 ID
	 */
	public static void onEvent(Context ctx, String eventId) {
		
		MobclickAgent.onEvent(ctx, eventId);
	}
	
	

}
