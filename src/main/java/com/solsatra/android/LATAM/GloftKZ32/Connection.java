/*
 * Holds at most one pending body. execute stores it and process takes it, clearing the field
 * before sending so a body is posted only once. listener must be set before process runs, since
 * process reads the package uuid from it and always reports to it, even after a failure.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import com.solsatra.android.wrapper.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts tracking packages to the tracking (ETS) server. execute queues a package; process sends
 * it and reports the answer to the listener: success on HTTP 200, else the server's status text,
 * or null when the server cannot be reached. A Retry-After header asks for a send delay.
 */
final class Connection
{
	SenderBase listener;
	GameContext context;
	private final String ggi;
	private String body;

	Connection(String ggi)
	{
		this.ggi = ggi;
	}

	void execute(String body)
	{
		this.body = body;
	}

	void process()
	{
		if (body == null)
			return;
		String sending = body;
		body = null;
		String response = null;
		boolean success = false;
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(Config.server("tracking")).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("X-GGI", ggi);
			conn.setRequestProperty("X-Package-UUID", listener.getPackageUuid());
			OutputStream out = conn.getOutputStream();
			out.write(sending.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			success = code == HttpURLConnection.HTTP_OK;
			// On a non-200 status the error stream is read; if the server sent none, the status
			// code itself, for example "503", becomes the response.
			InputStream in = success ? conn.getInputStream() : conn.getErrorStream();
			response = in == null ? "" + code : UpdateManager.readStream(in);
			String delay = conn.getHeaderField("Retry-After");
			// Retry-After is parsed as whole seconds; a value that is not a number throws and is
			// logged, and onResponse still receives the response and status already read.
			if (delay != null)
				listener.setSendDelay(Integer.parseInt(delay.trim()));
		} catch (Exception e)
		{
			Logger.logException(e);
		}
		listener.onResponse(response, success);
	}
}
