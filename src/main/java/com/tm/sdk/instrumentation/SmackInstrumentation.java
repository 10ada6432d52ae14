package com.tm.sdk.instrumentation;

import com.tm.sdk.proxy.Address;
import com.tm.sdk.proxy.Proxy;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.proxy.ProxyInfo;
import org.jivesoftware.smack.util.DNSUtil;

/**
 * Smack specific instrumentation.
 * Constructs instances of {@link ConnectionConfiguration} with {@link ProxyInfo}
 * set from the current proxy address.
 */
public class SmackInstrumentation
{
	private static final String TAG = "SmackInstrumentation";

	/**
	 * Creates a {@link ConnectionConfiguration} instance for the domain with a newly resolved host and port,
	 * with proxy settings from current proxy address.
	 */
	public static ConnectionConfiguration newConnConfig(String domain)
	{
		// Resolves the domain's XMPP host and port; the domain itself stays the service name.
		DNSUtil.HostAddress hostAddress = DNSUtil.resolveXMPPDomain(domain);
		return newConnConfig(hostAddress.getHost(), hostAddress.getPort(), domain);
	}

	/**
	 * Creates a new {@link ConnectionConfiguration} instance with the provided host and port,
	 * with proxy settings from current proxy address.
	 */
	public static ConnectionConfiguration newConnConfig(String host, int port)
	{
		// The host doubles as the service name.
		return newConnConfig(host, port, host);
	}

	/**
	 * Creates a new {@link ConnectionConfiguration} instance with the provided host, port and serviceName,
	 * with proxy settings from current proxy address.
	 */
	public static ConnectionConfiguration newConnConfig(final String host, final int port, final String serviceName)
	{
		// The proxy address is read once, so the choice of constructor and the proxy host and port
		// come from the same snapshot.
		Address address = Proxy.getAddress();

		return  (address != null) ?
				new ConnectionConfiguration(host, port, serviceName, ProxyInfo.forHttpProxy(address.getHost(), address.getPort(), null, null)) :
				new ConnectionConfiguration(host, port, serviceName);
	}
}
