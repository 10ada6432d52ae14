/*
 * Keeps a static FIFO list of FlowRequest objects and sends them one at a time to IpFlow. enqueue
 * appends a request and dispatches only when nothing is current or the current request started
 * over 15 seconds ago. dispatchNext removes the head, stamps its start time, and calls init for
 * type 1 or refreshStatus otherwise.
 */
package com.tm.sdk.report;

import android.content.Context;

import com.tm.sdk.cachepeer.FlowRequest;
import com.tm.sdk.proxy.Proxy;
import com.unicom.xiaowo.IpFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FlowRequestQueue{
	private static List<FlowRequest> pending = null;
	private static FlowRequest currentItem;
	
	
	private static void ensureQueue(){
		if(pending == null)
			pending = new ArrayList<FlowRequest>();
	}
	
	public static void dispatchNext(Context context){
		try {
			if(pending != null){
				// Cleared first so that an empty queue leaves no current item, which lets the next
				// enqueue dispatch at once.
				currentItem = null;
				final Iterator<FlowRequest> iterator = pending.iterator();
				if(iterator.hasNext()){
					currentItem = iterator.next();
					iterator.remove();
					currentItem.setStartTime(System.currentTimeMillis());
					if(currentItem.getType() == 1){
						IpFlow.getInstance().init(context, currentItem.getInitFlowUrl(), 
								currentItem.getInitToken(), currentItem.getCpToken(), Proxy.getXiaowoSdkResult());
					} else {
						IpFlow.getInstance().refreshStatus(context, currentItem.getStatus(), 
								currentItem.getCurrentThird(), currentItem.getFlowUrl(), currentItem.getToken());
					}
				}
			}
		} catch (Exception e) {}
	}
	
	// 入队后, 若当前没有请求或当前请求已超过15秒, 则发出下一个请求
	public static void enqueue(Context context, int type, int status, int currentthird, String flowUrl, 
			String token, String cpToken){
		ensureQueue();
		final FlowRequest request = new FlowRequest(type, status, currentthird, flowUrl, token, cpToken);
		pending.add(request);
		// 1000 * 15 is 15000 ms, so a current request started 16000 ms ago counts as stale and the
		// next one is sent.
		if(currentItem == null || (System.currentTimeMillis() - currentItem.getStartTime()) > (1000 * 15))
			dispatchNext(context);
	}
}
