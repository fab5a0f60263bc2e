/*
 * Each public method builds a query string and calls request. request starts a new thread, opens
 * the profile URL through HestiaApi and reports back through CloudProfile.onRequestComplete.
 * Results arrive on that worker thread, not the caller's, and parallel requests can complete in
 * any order.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import com.solsatra.android.wrapper.Config;
import com.solsatra.android.wrapper.PreferenceStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Client of the profile server; every request carries the player's credential. Each request runs
 * on its own thread and answers CloudProfile.onRequestComplete with the id its caller waits for
 * (14 get, 13 set, 16 delete), the body, its tag, the HTTP status, and the exception when the
 * server cannot be reached.
 */
final class CrmHelper
{
	static boolean isConnectivityAvailable()
	{
		return PreferenceStore.isOnline();
	}

	static void requestProfileRefresh(String userId, String tag)
	{
		request(14, tag, "GET", "?user=" + encode(userId), null);
	}

	/**
	 * Sets (mode "set") or merges (mode "merge") value, the whole profile as JSON, or the one field
	 * key when key is not null.
	 */
	static void storeProfile(String userId, String key, String value, String changedAt, String mode, String tag)
	{
		String query = "?user=" + encode(userId) + "&mode=" + encode(mode) + (key == null ? "" : "&key=" + encode(key))
				+ (changedAt == null ? "" : "&changed_at=" + encode(changedAt));
		request(13, tag, "POST", query, value);
	}

	/** Deletes the profile of the current user. */
	static void requestProfileDelete(String tag)
	{
		// The user id is read from CloudProfile at the time of the call, not passed in.
		request(16, tag, "DELETE", "?user=" + encode(CloudProfile.getInstance().userId), null);
	}

	private static String encode(String text)
	{
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e)
		{
			// If encoding fails, that part of the query becomes empty instead of throwing.
			return "";
		}
	}

	private static void request(final int id, final String tag, final String method, final String query, final String body)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				String text = null;
				int status = 0;
				Exception error = null;
				try
				{
					// The query always starts with ?user=, so the credential is appended with &.
					HttpURLConnection conn = HestiaApi.open(Config.server("profile") + query + "&credential=" + encode(HestiaApi.getCredential()), method, null, body);
					status = conn.getResponseCode();
					// Statuses below 300 read the body and others the error stream; a missing
					// stream gives an empty text.
					InputStream in = status < 300 ? conn.getInputStream() : conn.getErrorStream();
					text = in == null ? "" : HestiaApi.read(in);
				} catch (Exception e)
				{
					// text stays null on an exception, and status stays 0 if no response code was
					// read.
					error = e;
				}
				CloudProfile.onRequestComplete(id, text, tag, status, error);
			}
		}.start();
	}
}
