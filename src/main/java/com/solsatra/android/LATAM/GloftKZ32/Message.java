/*
 * Wraps a package's JSON, and the constructor throws on text that is not a JSON object. The
 * readers fall back to 0 events, uuid "N/A" and version 0 when those fields are missing.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracking package: its header fields and its "events" array, as stored in a slot file.
 */
public final class Message
{
	final JSONObject data;

	Message(String text) throws JSONException
	{
		data = new JSONObject(text);
	}

	int getEventCount()
	{
		return data.optJSONArray("events") == null ? 0 : data.optJSONArray("events").length();
	}

	String getUuid()
	{
		return data.optString("uuid", "N/A");
	}

	/** The package format version. */
	int getVersion()
	{
		return data.optInt("proto_ver", 0);
	}

	@Override
	public String toString()
	{
		return data.toString();
	}
}
