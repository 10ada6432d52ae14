/* Stand-in for the carrier-flow proxy SDK's proxy helper (vendor SDK, not served): routes clients and sockets
 * through the SDK's local proxy while one runs (Proxy.getAddress() not null), else leaves them direct. A socket
 * to the proxy is bound first so that its original destination can be recorded under its local port
 * (HttpHandler.addOriginalDestAddr), where the proxy looks it up. */
package com.tm.sdk.utils;

import com.mato.android.matoid.service.mtunnel.HttpHandler;
import com.tm.sdk.proxy.Address;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.SystemProxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.channels.SocketChannel;

public class ProxyHelper {

    /** The local proxy as a java.net.Proxy, or null when none runs. */
    public static java.net.Proxy getProxy() {
        Address address = Proxy.getAddress();
        if (address == null) {
            return null;
        }
        return new java.net.Proxy(java.net.Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved(address.getHost(), address.getPort()));
    }

    @SuppressWarnings("deprecation")
    public static void applyProxy(HttpClient httpClient) {
        if (httpClient == null) {
            return;
        }
        Address address = Proxy.getAddress();
        if (address != null) {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(address.getHost(), address.getPort(), "http"));
        } else {
            httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    /** A socket made to the proxy already has its destination recorded; nothing more is set on it. */
    public static void applyProxy(Socket socket) {
    }

    public static void connect(Socket socket, SocketAddress remoteAddr, int timeout) throws IOException {
        Address address = Proxy.getAddress();
        if (address == null || !(remoteAddr instanceof InetSocketAddress)) {
            socket.connect(remoteAddr, timeout);
            return;
        }
        InetSocketAddress destination = (InetSocketAddress) remoteAddr;
        if (!socket.isBound()) {
            socket.bind(null);
        }
        HttpHandler.addOriginalDestAddr(destination.getHostString(), destination.getPort(), socket.getLocalPort());
        socket.connect(new InetSocketAddress(address.getHost(), address.getPort()), timeout);
    }

    public static boolean connect(SocketChannel channel, SocketAddress remoteAddr) throws IOException {
        Address address = Proxy.getAddress();
        if (address == null || !(remoteAddr instanceof InetSocketAddress)) {
            return channel.connect(remoteAddr);
        }
        InetSocketAddress destination = (InetSocketAddress) remoteAddr;
        Socket socket = channel.socket();
        if (!socket.isBound()) {
            socket.bind(null);
        }
        HttpHandler.addOriginalDestAddr(destination.getHostString(), destination.getPort(), socket.getLocalPort());
        return channel.connect(new InetSocketAddress(address.getHost(), address.getPort()));
    }

    /** Points the platform's proxy settings, which WebView reads, at the local proxy. */
    public static void prepareWebView() {
        Address address = Proxy.getAddress();
        if (address != null) {
            SystemProxy.apply(address.getHost(), address.getPort());
        }
    }
}
