/*
 * Replacements for socket creation, connect and close calls that redirect TCP connections to the
 * address Proxy.getAddress returns, when one is set. With a proxy, the socket is opened to the
 * proxy's host and port instead of the target. HttpHandler.addOriginalDestAddr then records the
 * real host and port under the socket's local port, and close and closeSocket remove that entry by
 * the same key before closing. If no proxied socket can be made, the creation methods fall back to
 * a direct socket to the target. The connect and open calls delegate to ProxyHelper, and newSocket
 * delegates to Proxy.connect.
 */
package com.tm.sdk.instrumentation;

import com.google.a.d;
import com.mato.android.matoid.service.mtunnel.HttpHandler;
import com.tm.sdk.proxy.Address;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.ProxyHelper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * 
 * Tcp Instrumentation supports:
 * <ul>
 * 		<li> transparent tcp/transport-level proxying
 * </ul>
 */
public final class TcpInstrumentation
{

	private final static String TAG = TcpInstrumentation.class.getSimpleName();

	/**
	 * The mapping is removed first, keyed by the channel's local port, so the destination table
	 * holds no entry for this connection once it is closed.
	 */
	public static void close(SocketChannel channel) throws IOException
	{
		HttpHandler.removeOriginalDestAddr(channel.socket().getLocalPort());
		channel.close();
	}

	/**
	 * Removes the destination mapping of the socket's local port and closes the socket.
	 */
	public static void closeSocket(Socket socket) throws IOException
	{
		HttpHandler.removeOriginalDestAddr(socket.getLocalPort());
		socket.close();
	}

	/**
	 * A blocking connect is routed through ProxyHelper unless the socket already uses SOCKS. The
	 * timeout is in milliseconds, as for Socket.connect.
	 */
	public static void connect(Socket socket, SocketAddress remoteAddr, int timeout) throws IOException
	{
		// sockets already going through SOCKS connect directly
		if (((Boolean) d.invokeMethod(socket, "usingSocks", new Class[0], new Object[0])) == true)
		{
			socket.connect(remoteAddr, timeout);
		}
		else
		{
			// ProxyHelper receives the caller's target address and the same timeout.
			ProxyHelper.connect(socket, remoteAddr, timeout);
		}
	}

	/**
	 * Delegating with 0 keeps one decision path for both connect overloads.
	 */
	public static void connect(Socket socket, SocketAddress remoteAddr) throws IOException
	{
		// A timeout of 0 means no timeout.
		connect(socket, remoteAddr, 0);
	}

	public static boolean connect(SocketChannel channel, SocketAddress remoteAddr) throws IOException
	{
		return ProxyHelper.connect(channel, remoteAddr);
	}

	/**
	 * Creates a socket of the named class through its (String, int) constructor,
	 * connected to the proxy when one is set.
	 * 
	 * @return the socket, or null if it could not be created
	 */
	public static Object createSocket(String host, int port, String socketClassName) throws IOException, UnknownHostException
	{
		// Stays null unless a constructor call succeeds, so every failure path below returns null
		// instead of throwing.
		Object result = null;
		Constructor constructor;

		try
		{
			// Looks up a public (String, int) constructor. Any lookup failure, such as an unknown
			// class name or no such constructor, returns null at once.
			Class socketClass = Class.forName(socketClassName);
			Class[] parameterTypes = new Class[2];
			parameterTypes[0] = String.class;
			parameterTypes[1] = Integer.TYPE;
			constructor = socketClass.getConstructor(parameterTypes);
		}
		catch (Exception e)
		{
			return result;
		}

		Address address = Proxy.getAddress();

		// No proxy: the socket is constructed straight to host and port, and a constructor
		// exception leaves the result null.
		if (address == null)
		{
			try
			{
				Object[] directArgs = new Object[2];
				directArgs[0] = host;
				directArgs[1] = Integer.valueOf(port);
				result = constructor.newInstance(directArgs);
			}
			catch (Exception e)
			{

			}
		}
		else
		{
			Object proxiedObject;

			try
			{
				Object[] proxyArgs = new Object[2];
				// The proxy's host and port replace the caller's target here.
				proxyArgs[0] = address.getHost();
				proxyArgs[1] = Integer.valueOf(address.getPort());

				proxiedObject = constructor.newInstance(proxyArgs);
			}
			catch (Exception e)
			{

				// If the proxied construction fails, a direct socket to the target is tried once;
				// if that fails too, the method returns null.
				try
				{
					Object[] fallbackArgs = new Object[2];
					fallbackArgs[0] = host;
					fallbackArgs[1] = Integer.valueOf(port);

					result = constructor.newInstance(fallbackArgs);
				}
				catch (Exception fallbackException)
				{

				}

				return result;
			}

			// The named class must extend Socket; otherwise this cast throws ClassCastException,
			// which is not caught here.
			Socket proxiedSocket = (Socket) proxiedObject;
			result = proxiedSocket;
			int localPort = proxiedSocket.getLocalPort();
			// -1 means the socket is not bound yet. bind(null) picks an ephemeral local port, for
			// example -1 becomes 41234, so that the mapping gets a real key.
			if (localPort == -1)
			{
				proxiedSocket.bind(null);
				localPort = proxiedSocket.getLocalPort();
			}

			// The key is the local port, the same key that close and closeSocket remove later.
			HttpHandler.addOriginalDestAddr(host, port, localPort);
			ProxyHelper.applyProxy(proxiedSocket);
		}

		return result;
	}

	/**
	 * Unlike the reflection variant, exceptions from the factory propagate here; only a null
	 * socket triggers the direct fallback.
	 */
	public static Socket createSocket(SocketFactory socketFactory, String host, int port) throws IOException, UnknownHostException
	{
		Address address = Proxy.getAddress();
		Socket socket = null;

		if (address == null)
		{
			socket = socketFactory.createSocket(host, port);
		}
		else
		{
			// The socket connects to the proxy, while the target host and port are kept only in
			// the mapping below.
			socket = socketFactory.createSocket(address.getHost(), address.getPort());

			if (socket != null)
			{
				int localPort = socket.getLocalPort();
				
				if (localPort == -1)
				{
					socket.bind(null);
					localPort = socket.getLocalPort();
				}
				
				HttpHandler.addOriginalDestAddr(host, port, localPort);
				ProxyHelper.applyProxy(socket);
			}
			else
			{
				// A null socket from the factory leads to a direct connection to the target, with
				// no mapping recorded.
				socket = socketFactory.createSocket(host, port);
			}
		}

		return socket;
	}

	public static Socket createSocket(SocketFactory socketFactory, String host, int port, InetAddress clientHost, int clientPort)throws IOException, UnknownHostException
	{
		Address address = Proxy.getAddress();
		Socket socket = null;

		if (address == null)
		{
			socket = socketFactory.createSocket(host, port, clientHost, clientPort);
		}
		else
		{
			// The caller's local bind address and port are kept; only the remote end changes to
			// the proxy.
			socket = socketFactory.createSocket(address.getHost(), address.getPort(), clientHost, clientPort);
			
			if (socket != null)
			{
				// The mapping is keyed by the socket's actual local port, so a clientPort of 0 is
				// recorded as the port that was bound.
				HttpHandler.addOriginalDestAddr(host, port, socket.getLocalPort());
				ProxyHelper.applyProxy(socket);
			}
			else
			{
				socket = socketFactory.createSocket(host, port, clientHost, clientPort);
			}
		}

		return socket;
	}

	/**
	 * The mapping stores host.getHostName(), so an InetAddress built from a literal IP may cause a
	 * reverse DNS lookup here.
	 */
	public static Socket createSocket(SocketFactory socketFactory, InetAddress host, int port) throws IOException
	{
		Address address = Proxy.getAddress();
		Socket socket = null;

		if (address == null)
		{
			socket = socketFactory.createSocket(host, port);
		}
		else
		{
			socket = socketFactory.createSocket(address.getHost(), address.getPort());
			
			if (socket != null)
			{
				int localPort = socket.getLocalPort();
				
				if (localPort == -1)
				{
					socket.bind(null);
					localPort = socket.getLocalPort();
				}
				
				HttpHandler.addOriginalDestAddr(host.getHostName(), port, localPort);
				ProxyHelper.applyProxy(socket);
			}
			else
			{
				socket = socketFactory.createSocket(host, port);
			}
		}

		return socket; 
	}

	public static Socket createSocket(SocketFactory socketFactory, InetAddress host, int port, InetAddress clientHost, int clientPort) throws IOException
	{
		Address address = Proxy.getAddress();
		Socket socket = null;

		if (address == null)
		{
			socket = socketFactory.createSocket(host, port, clientHost, clientPort);
		}
		else
		{
			// The proxy host string is resolved with InetAddress.getByName because this factory
			// overload takes an InetAddress; a failed lookup throws UnknownHostException.
			socket = socketFactory.createSocket(InetAddress.getByName(address.getHost()), address.getPort(), clientHost, clientPort);
			
			if (socket != null)
			{
				HttpHandler.addOriginalDestAddr(host.getHostName(), port, socket.getLocalPort());
				ProxyHelper.applyProxy(socket);
			}
			else
			{
				socket = socketFactory.createSocket(host, port, clientHost, clientPort);
			}
		}

		return socket;
	}

	/**
	 * TLS is layered over the existing socket, and the factory is given the proxy's host and port
	 * in place of the target's.
	 */
	public static Socket createSocket(SSLSocketFactory sslSocketFactory, Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		Address address = Proxy.getAddress();
		Socket sslSocket;

		if (address == null)
		{
			sslSocket = sslSocketFactory.createSocket(socket, host, port, autoClose);

		}
		else
		{
			sslSocket = sslSocketFactory.createSocket(socket, address.getHost(), address.getPort(), autoClose);

			if (sslSocket != null)
			{
				int localPort = sslSocket.getLocalPort();
				
				if (localPort == -1)
				{
					socket.bind(null);
					localPort = sslSocket.getLocalPort();
				}
				
				// The mapping keeps the caller's target host and port, not the proxy's.
				HttpHandler.addOriginalDestAddr(host, port, localPort);
				ProxyHelper.applyProxy(sslSocket);
			}
			else
			{
				sslSocket = sslSocketFactory.createSocket(socket, host, port, autoClose);
			}
		}

		return sslSocket;
	}

	/**
	 * Proxy.connect is called with timeout 0. A null result means no proxied socket, and a plain
	 * Socket to host and port is created instead.
	 */
	public static Socket newSocket(String host, int port) throws IOException, UnknownHostException
	{
		Socket socket = Proxy.connect(host, port, 0);

		if (socket == null)
		{
			socket = new Socket(host, port);
		}

		return socket;
	}

	public static Socket newSocket(InetAddress address, int port) throws IOException
	{
		Socket socket;

		// A null address never reaches Proxy.connect; it goes straight to the Socket constructor.
		if (address == null)
		{
			socket = new Socket(address, port);
		}
		else
		{
			// Proxy.connect takes a host name, so the address is converted with getHostName, which
			// can involve a reverse lookup.
			socket = Proxy.connect(address.getHostName(), port, 0);
			if (socket == null)
			{
				socket = new Socket(address, port);
			}
		}

		return socket;
	}

	public static SocketChannel open(SocketAddress socketAddress) throws IOException
	{
		// The new channel is in blocking mode by default, so the connect below runs with that
		// setting.
		SocketChannel socketChannel = SocketChannel.open();

		if (socketChannel != null)
		{
			// The boolean from connect is dropped; callers get the channel either way and must
			// check whether it is connected.
			connect(socketChannel, socketAddress);
		}

		return socketChannel;
	}

}
