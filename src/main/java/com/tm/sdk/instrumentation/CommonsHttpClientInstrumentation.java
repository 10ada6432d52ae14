package com.tm.sdk.instrumentation;

import com.tm.sdk.proxy.Address;
import com.tm.sdk.proxy.Proxy;

import java.io.IOException;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.http.HttpException;

/**
 * Commons HTTPClient support
 */
public class CommonsHttpClientInstrumentation
{

	private final static String TAG = "CommonsHttpClientInstrumentation";

	/**
	 * Applies the current proxy address, if any, to the host configuration.
	 * 
	 * @param hostConfiguration the hostConfiguration to apply the new proxy on.
	 */
	private static void applyProxy(HostConfiguration hostConfiguration)
	{
		// A null configuration is ignored rather than failing.
		if (hostConfiguration != null)
		{
			Address address = Proxy.getAddress();
			if (address != null)
			{
				hostConfiguration.setProxy(address.getHost(), address.getPort());
			}
		}
	}

	/**
	 * Applies the proxy to the given host configuration, or to the client's own
	 * one when none is given, then executes the method.
	 */
	public static int executeMethod(HttpClient client, HostConfiguration hostConfiguration, HttpMethod method, HttpState state)
		throws IOException, HttpException
	{
		// An explicit configuration takes precedence; the client's own configuration is only
		// updated when none is passed.
		if (hostConfiguration != null)
		{
			applyProxy(hostConfiguration);
		}
		else if (client != null)
		{
			applyProxy(client.getHostConfiguration());
		}

		// The original configuration argument is passed on unchanged, so a null keeps the client's
		// own proxied configuration in use.
		return client.executeMethod(hostConfiguration, method, state);
	}
}
