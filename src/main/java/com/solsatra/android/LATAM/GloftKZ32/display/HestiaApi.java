/*
 * Sends the config, asset URL and device info requests to the server that Config.server("config")
 * names. Each request runs on a new thread. The thread opens the connection with open, stores the
 * response headers and the server's Date in static fields, and reads the body of a 200 answer with
 * read. It then waits in awaitCaller before handing id, tag, result and body to
 * ConfigManager.onRequestComplete. Requests may run side by side, so responseHeaders and
 * serverTime hold whatever answer came last.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import com.solsatra.android.LATAM.GloftKZ32.GameConfig;
import com.solsatra.android.wrapper.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Client of the config server. Each request runs on its own thread and answers
 * ConfigManager.onRequestComplete with its id (56 config, 47 asset URL, 2 device info), its tag,
 * the result (0, 304, the HTTP status, or -1 when the server cannot be reached) and the body.
 */
final class HestiaApi
{
	/**
	 * Each answer swaps in a new table rather than filling this one.
	 */
	private static Hashtable<String, String> responseHeaders = new Hashtable<String, String>();
	/**
	 * Stays 0 until an answer carries a Date header, and getServerTime uses the device clock while
	 * it is 0.
	 */
	private static long serverTime;

	/**
	 * Asks for the config in force (date null) or the one that follows date; an etag that still
	 * matches gives 304.
	 */
	static void send(String profile, String scope, String date, String etag, String tag)
	{
		// With date null the URL is bare; otherwise the encoded date goes in the after parameter.
		String query = date == null ? "" : "?after=" + encode(date);
		request(56, tag, "GET", Config.server("config") + query, etag, null);
	}

	static void requestAssetUrl(String assetId, String tag)
	{
		request(47, tag, "GET", Config.server("config") + "/asset?id=" + encode(assetId), null, null);
	}

	static void setDeviceInfo(String game, String language, String osVersion, String device, String tag)
	{
		// Every value is URL-encoded and a null one becomes empty, so a missing field still sends
		// its key, as in "&os=".
		String body = "game=" + encode(game) + "&lang=" + encode(language) + "&os=" + encode(osVersion) + "&device=" + encode(device)
				+ "&credential=" + encode(getCredential());
		request(2, tag, "POST", Config.server("config") + "/device", null, body);
	}

	static Hashtable<String, String> getResponseHeaders()
	{
		return responseHeaders;
	}

	/** The server's clock in ms, from its last answer; the device's until one came. */
	static long getServerTime()
	{
		return serverTime > 0 ? serverTime : System.currentTimeMillis();
	}

	/** Enabled when the app names a config server. */
	static boolean isEnabled()
	{
		return Config.server("config") != null;
	}

	/** The player's credential on the servers. */
	static String getCredential()
	{
		return "anonymous:" + GameConfig.anonymousId;
	}

	private static String encode(String text)
	{
		try
		{
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (Exception e)
		{
			return "";
		}
	}

	static String read(InputStream in) throws java.io.IOException
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads in 4 KB chunks and closes the stream itself, so the caller must not use it
		// afterwards.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		// Decoding only once every byte is in keeps a UTF-8 character split across two chunks
		// whole.
		return out.toString("UTF-8");
	}

	/** A request to url; etag, when given, goes as If-None-Match and body, when given, is sent. */
	static HttpURLConnection open(String url, String method, String etag, String body) throws java.io.IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		// Allows 15 s to connect and 15 s between reads; a timeout throws, and the request then
		// reports -1.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (etag != null)
			conn.setRequestProperty("If-None-Match", etag);
		if (body != null)
		{
			// getOutputStream connects, so every request property must be set before this point.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		return conn;
	}

	/**
	 * Waits (30 s at most) until ConfigManager waits for its answer: an answer given before it has
	 * cleared the last one would be cleared away.
	 */
	static void awaitCaller()
	{
		// 3000 polls of 10 ms make the 30 s limit, and after it the answer is given anyway.
		for (int i = 0; i < 3000 && !ConfigManager.getInstance().isWaiting(); i++)
		{
			try
			{
				Thread.sleep(10);
			} catch (InterruptedException e)
			{
			}
		}
	}

	private static void request(final int id, final String tag, final String method, final String url, final String etag, final String body)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// Stays -1 when open or getResponseCode throws. If reading a 200 body fails,
				// result is already 0 and the body stays empty.
				int result = -1;
				String text = "";
				try
				{
					HttpURLConnection conn = open(url, method, etag, body);
					int code = conn.getResponseCode();
					Hashtable<String, String> headers = new Hashtable<String, String>();
					// Keeps only the first value of each header and skips the null key, which
					// holds the status line.
					for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet())
					{
						if (h.getKey() != null)
							headers.put(h.getKey(), h.getValue().get(0));
					}
					responseHeaders = headers;
					// getDate is 0 without a Date header, and then the last known server time is
					// kept.
					if (conn.getDate() > 0)
						serverTime = conn.getDate();
					// 200 maps to 0; every other status, 304 included, passes as is with an empty
					// body.
					result = code == 200 ? 0 : code;
					InputStream in = code == 200 ? conn.getInputStream() : null;
					if (in != null)
						text = read(in);
				} catch (Exception e)
				{
					GLLib.log("Hestia request failed: " + e);
				}
				// Runs after the catch, so ConfigManager always gets an answer, failed or not.
				awaitCaller();
				ConfigManager.getInstance().onRequestComplete(id, tag, result, text);
			}
		}.start();
	}
}
