/*
 * Wrappers that stand in for Apache HttpClient execute calls and for URL content, stream and
 * connection calls, so that requests go through the proxy that ProxyHelper reports. Each execute
 * overload first calls ProxyHelper.applyProxy on the client. It then passes its arguments
 * unchanged to the matching HttpClient.execute overload and returns that result. getContent and
 * openStream both go through openConnection. openConnection reads ProxyHelper.getProxy once per
 * call and opens the URL through that java.net.Proxy, unless no proxy is set or the scheme is a
 * local one.
 */
package com.tm.sdk.instrumentation;

import android.net.Uri;

import com.tm.sdk.utils.ProxyHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Interceptor for Apache HttpClient requests and URL connections.
 * <p/>
 * It applies {@link Proxy} to all requests wherever possible.
 */
public final class HttpInstrumentation
{
  public static <T> T execute(HttpClient httpClient, HttpHost targetHost, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException
  {
    // The proxy is applied before delegating, so the request runs with whatever ProxyHelper set on
    // the client. The handler's result and any exception come straight from the wrapped call.
    ProxyHelper.applyProxy(httpClient);
    return httpClient.execute(targetHost, request, responseHandler);
  }

  public static <T> T execute(HttpClient httpClient, HttpHost targetHost, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException
  {
    ProxyHelper.applyProxy(httpClient);
    return httpClient.execute(targetHost, request, responseHandler, context);
  }

  public static <T> T execute(HttpClient httpClient, HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException
  {
    ProxyHelper.applyProxy(httpClient);
    return httpClient.execute(request, responseHandler);
  }

  public static <T> T execute(HttpClient httpClient, HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException
  {
    ProxyHelper.applyProxy(httpClient);
    return httpClient.execute(request, responseHandler, context);
  }

  /**
   * Same pattern without a handler: the raw HttpResponse is returned, and the caller must consume
   * its entity.
   */
  public static HttpResponse execute(HttpClient httpClient, HttpHost target, HttpRequest request) throws IOException
  {
    ProxyHelper.applyProxy(httpClient);
    return httpClient.execute(target, request);
  }

  public static HttpResponse execute(HttpClient httpClient, HttpHost target, HttpRequest request, HttpContext context) throws IOException
  {
    ProxyHelper.applyProxy(httpClient);
    return httpClient.execute(target, request, context);
  }

  public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException
  {
    ProxyHelper.applyProxy(httpClient);
    return httpClient.execute(request);
  }

  public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request, HttpContext context) throws IOException
  {
    ProxyHelper.applyProxy(httpClient);
    return httpClient.execute(request, context);
  }

  /**
   * Goes through openConnection, so the content is fetched with the same proxy decision as any
   * other URL opened here.
   */
  public static final Object getContent(URL url) throws IOException
  {
    return openConnection(url).getContent();
  }

  public static final Object getContent(URL url, Class<?>[] types) throws IOException
  {
    return openConnection(url).getContent(types);
  }

  public static final InputStream openStream(URL url) throws IOException
  {
    return openConnection(url).getInputStream();
  }

  public static URLConnection openConnection(URL url) throws IOException
  {
    // A null URL yields null rather than an exception. Because of this, getContent and openStream
    // get a null connection from here.
    if (url == null)
      return null;

    URLConnection urlConnection;
    // Read once for this call, so a proxy that is set or cleared later affects only connections
    // opened after that.
    java.net.Proxy proxy = ProxyHelper.getProxy();

    if (proxy != null)
    {
      // Lower-casing affects only the scheme check below; the connection is still opened on the
      // original, unmodified url.
      Uri uri = Uri.parse(url.toString().toLowerCase());

      if (uri != null)
      {
        String scheme = uri.getScheme();

        // A URL whose scheme can't be parsed falls through to the proxied open below.
        if (scheme != null)
        {
          // local resources are never proxied
          if (scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("jar") || scheme.equalsIgnoreCase("content"))
            return url.openConnection();
        }
      }

      urlConnection = url.openConnection(proxy);
    }
    else
    {
      // No proxy set: the URL opens exactly as URL.openConnection would.
      urlConnection = url.openConnection();
    }

    return urlConnection;
  }
}
