package com.solsatra.android.LATAM.GloftKZ32.display;

import com.solsatra.android.wrapper.Config;
import com.solsatra.android.wrapper.PreferenceStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the profile server. Each request runs on its own thread and answers
 * CloudProfile.onRequestComplete with the id its caller waits for (14 get, 13 set, 16 delete), the
 * body, its tag, the HTTP status, and the exception when the server cannot be reached.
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
		request(16, tag, "DELETE", "?user=" + encode(CloudProfile.getInstance().userId), null);
	}

	private static String encode(String text)
	{
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e)
		{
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
					HttpURLConnection conn = (HttpURLConnection) new URL(Config.server("profile") + query).openConnection();
					conn.setRequestMethod(method);
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					if (body != null)
					{
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					status = conn.getResponseCode();
					InputStream in = status < 300 ? conn.getInputStream() : conn.getErrorStream();
					text = in == null ? "" : HestiaApi.read(in);
				} catch (Exception e)
				{
					error = e;
				}
				// An answer before waitForResult has cleared the last one would be cleared away.
				for (int i = 0; i < 3000 && !CloudProfile.isWaiting(); i++)
				{
					try
					{
						Thread.sleep(10);
					} catch (InterruptedException e)
					{
					}
				}
				CloudProfile.onRequestComplete(id, text, tag, status, error);
			}
		}.start();
	}
}
