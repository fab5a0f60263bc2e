/*
 * Wraps an org.json JSONObject. get wraps raw values into CrmJson and Array on the way out and put
 * unwraps them on the way in, so callers never handle JSONObject or JSONArray. parse, put and wrap
 * each rebuild keys afterwards, so keyCount always equals the number of entries.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The JSON object the CRM parts read and write. Values come back typed: String, Integer, Long,
 * Double, Boolean, a nested CrmJson, or an Array (whose text is its JSON) for an array. keys holds
 * the names in the order they were added, keyCount how many there are.
 */
public final class CrmJson
{
	private JSONObject json = new JSONObject();
	Object[] keys = new Object[0];
	int keyCount;

	public CrmJson()
	{
	}

	/** Text that is not a JSON object gives an empty object. */
	public CrmJson(String text)
	{
		parse(text);
	}

	/** Replaces the contents with the parsed text; text that is not JSON leaves it empty. */
	public void parse(String text)
	{
		try
		{
			json = new JSONObject(text);
		} catch (Exception e)
		{
			json = new JSONObject();
		}
		updateKeys();
	}

	private void updateKeys()
	{
		// keys is a fresh array every time, sized to the entry count, so an older reference still
		// holds the previous names.
		keys = new Object[json.length()];
		keyCount = 0;
		for (Iterator<String> it = json.keys(); it.hasNext();)
			keys[keyCount++] = it.next();
	}

	/** An array value; its text is its JSON. */
	static final class Array extends ArrayList<Object>
	{
		@Override
		public String toString()
		{
			return unwrap(toArray()).toString();
		}
	}

	private static Object wrap(Object value)
	{
		if (value instanceof JSONObject)
		{
			CrmJson c = new CrmJson();
			// The nested CrmJson shares its JSONObject with the parent, so changes made through it
			// show up in the parent.
			c.json = (JSONObject) value;
			c.updateKeys();
			return c;
		}
		if (value instanceof JSONArray)
		{
			JSONArray a = (JSONArray) value;
			Array out = new Array();
			for (int i = 0; i < a.length(); i++)
				out.add(wrap(a.opt(i)));
			return out;
		}
		// JSONObject.NULL becomes Java null, so a stored JSON null reads the same as an absent
		// key.
		return value == JSONObject.NULL ? null : value;
	}

	private static Object unwrap(Object value)
	{
		if (value instanceof CrmJson)
			return ((CrmJson) value).json;
		// An Array turns back into a JSONArray through its element array, recursing into nested
		// values.
		if (value instanceof Array)
			return unwrap(((Array) value).toArray());
		if (value instanceof Object[])
		{
			JSONArray a = new JSONArray();
			for (Object o : (Object[]) value)
				a.put(unwrap(o));
			return a;
		}
		return value;
	}

	public boolean has(String key)
	{
		return json.has(key);
	}

	/** The typed value, or null when absent. */
	public Object get(String key)
	{
		return wrap(json.opt(key));
	}

	/** A nested object as CrmJson, any other value as its text; null when absent. */
	public Object getValue(String key)
	{
		Object value = get(key);
		// A stored 5 comes back as "5" and true as "true"; an array comes back as its JSON text.
		return value == null || value instanceof CrmJson ? value : value.toString();
	}

	public Object getObject(String key)
	{
		return get(key);
	}

	public String getString(String key) throws JSONException
	{
		return json.getString(key);
	}

	public int getInt(String key) throws JSONException
	{
		return json.getInt(key);
	}

	public boolean getBoolean(String key) throws JSONException
	{
		return json.getBoolean(key);
	}

	/** The value as a boolean; false when absent or not a boolean. */
	public boolean takeBoolean(String key)
	{
		return json.optBoolean(key);
	}

	private JSONArray array(String key) throws JSONException
	{
		return json.getJSONArray(key);
	}

	public String[] getStringArray(String key) throws JSONException
	{
		JSONArray a = array(key);
		String[] out = new String[a.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = a.getString(i);
		return out;
	}

	/** Numbers or number texts. */
	public long[] getLongArray(String key) throws JSONException
	{
		JSONArray a = array(key);
		long[] out = new long[a.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = Long.parseLong(a.getString(i));
		return out;
	}

	public CrmJson[] getObjectArray(String key) throws JSONException
	{
		JSONArray a = array(key);
		CrmJson[] out = new CrmJson[a.length()];
		// Every element must be an object; any other element makes getJSONObject throw.
		for (int i = 0; i < out.length; i++)
			out[i] = (CrmJson) wrap(a.getJSONObject(i));
		return out;
	}

	public CrmJson[] getArray(String key) throws JSONException
	{
		return getObjectArray(key);
	}

	public boolean isStringArray(String key)
	{
		return isArrayOf(key, String.class);
	}

	public boolean isObjectArray(String key)
	{
		return isArrayOf(key, CrmJson.class);
	}

	public boolean isLongArray(String key)
	{
		try
		{
			// True only when every element parses as a long, so an empty array counts as true.
			getLongArray(key);
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	private boolean isArrayOf(String key, Class<?> type)
	{
		Object value = get(key);
		// An absent key or a value that is not an array gives false; an empty array gives true.
		if (!(value instanceof Array))
			return false;
		for (Object o : (Array) value)
		{
			if (!type.isInstance(o))
				return false;
		}
		return true;
	}

	/** Takes texts, numbers, booleans, CrmJson objects and arrays of them. */
	public void put(String key, Object value)
	{
		try
		{
			// Values are unwrapped first, so a CrmJson[] from putArray is stored as a JSONArray of
			// objects.
			json.put(key, unwrap(value));
		} catch (JSONException e)
		{
		}
		updateKeys();
	}

	public void putInt(String key, int value)
	{
		put(key, Integer.valueOf(value));
	}

	public void putArray(String key, CrmJson[] values)
	{
		put(key, values);
	}

	@Override
	public String toString()
	{
		return json.toString();
	}
}
