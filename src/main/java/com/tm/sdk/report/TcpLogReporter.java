/*
 * Specializes ReportBase so that each upload body is wrapped in a LogRequest carrying this
 * reporter's LogSink.
 */
package com.tm.sdk.report;

import com.google.log.LogSink;
import com.tm.sdk.cachepeer.BaseJob;
import com.tm.sdk.cachepeer.LogRequest;

import java.text.MessageFormat;

public final class TcpLogReporter extends ReportBase {
	private LogSink sink;
	private String label;
	
	public TcpLogReporter(String label) {
		super(label);
		// MessageFormat applies locale number formatting, so a total of 1000 prints as "1,000" in
		// many locales.
		String prev = MessageFormat.format("eachNum={0} totalNum={1}", ReportLimits.getEachNum(), ReportLimits.getTotalNum());
		final String str = new StringBuilder("start tcplog report, ").append(prev).toString();
	}
	
	private void setSink(LogSink sink){
		this.sink = sink;
	}

	@Override
	protected final BaseJob buildRequest(byte[] body, boolean payNeed) {
		return new LogRequest(sink, body);
	}
}
