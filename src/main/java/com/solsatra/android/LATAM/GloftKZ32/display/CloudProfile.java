/*
 * Singleton that keeps a user's cloud profile as encrypted, encoded strings: savedProfile, a type
 * template, and remoteProfile, the last server copy. It runs one operation at a time on a
 * ProfileTask thread. Each request method packs an operation code and arguments, and
 * startOperation refuses while busy. The worker calls CrmHelper and blocks in waitForResult until
 * onRequestComplete posts the matching callback. It then clears busy and sets resultReady; callers
 * poll takePendingOperation and read getResultCode. Local errors are negative, such as -28 for not
 * ready; server statuses above 200 are passed through.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import java.io.IOException;

public final class CloudProfile
{
	private static CloudProfile instance = null;
	String userId;
	String savedProfile;
	String remoteProfile;
	boolean ready;
	static boolean busy = false;
	private String profileKey;
	static boolean resultReady = false;
	static int operationCode;
	/**
	 * Written by the callback thread and polled by the worker, hence volatile.
	 */
	private static volatile int lastOperationId = -1;
	private static String lastResponse = null;
	private static String lastCommand = null;
	private static int serverStatus = 0;
	private static Exception lastException = null;
	static int resultCode;

	public CloudProfile()
	{
		ready = false;
		profileKey = null;
	}

	public static CloudProfile getInstance()
	{
		if (instance == null) {instance = new CloudProfile();}
		return instance;
	}

	public static void releaseInstance()
	{
		instance = null;
	}

	public static void onRequestComplete(int operationId, String response, String command, int status, Exception error)
	{
		// only the results of profile requests are recorded
		if (command.startsWith("std"))
		{
			// A result not yet taken by waitForResult is overwritten, so only the latest std
			// callback is kept.
			lastResponse = response;
			lastCommand = command;
			serverStatus = status;
			lastException = error;
			// Set last, since it releases waitForResult.
			lastOperationId = operationId;
		}
	}

	/**
	 * Returns false without effect while an operation is running. args[0] must be an Integer.
	 * operationCode is static and read by ProfileTask, and busy stays true until that thread calls
	 * clearBusy.
	 */
	private boolean startOperation(Object args[])
	{
		boolean started = false;
		if (busy == false)
		{
			busy = true;
			operationCode = ((Integer) args[0]).intValue();
			Thread worker = new ProfileTask(this, args);
			worker.start();
			started = true;
		}
		return started;
	}

	/**
	 * Decodes the template and filters fields in place by reparsing them from the kept subset. A
	 * key absent from the template, such as "score", is dropped, while "_note" is kept. A decode
	 * error is returned with fields left untouched.
	 */
	final int keepServerFields(CrmJson fields)
	{
		CrmJson savedValues = new CrmJson();
		String key = null;

		int errorCode = 0;
		int i;

		errorCode = decodeProfile(savedProfile, savedValues);
		if (errorCode != 0)
		{
			return errorCode;
		}
		CrmJson toKeep = new CrmJson();
        int fieldsCount = fields.keyCount;
		for (i = 0; i < fieldsCount; i++)
		{
			key = ((String)fields.keys[i]);
			 //keeps keys that start with _ and fields whose type matches the saved template
            if (key != null && ((key.indexOf("_") == 0) || (savedValues.get(key) != null && fields.get(key).getClass().isAssignableFrom(savedValues.get(key).getClass()))))
			{
				toKeep.put(key, fields.get(key));
			}
		}
		fields.parse(toKeep.toString());
		errorCode = 0;
		return errorCode;
	}

	/**
	 * profileKey is replaced before starting, even if the start is refused, because the worker
	 * encrypts and decrypts with it.
	 */
	public boolean createProfileFor(String newUserId, String profileKey)
	{
		Object args[] = new Object[] {new Integer(0), newUserId};

		ProfileHooks.prepare();
		ProfileHooks.reset();
		this.profileKey = profileKey;
		return startOperation(args);
	}

	public boolean isReady()
	{
		return ready;
	}

	/**
	 * Returns -28 until operation 0 has succeeded. Otherwise it decrypts remoteProfile into
	 * outJson.
	 */
	public int fetchProfile(CrmJson outJson)
	{
		int errorCode = 0;

		if (ready == false)
		{
			errorCode = -28;
			return errorCode;
		}
		errorCode = decodeProfile(remoteProfile, outJson);
		return errorCode;
	}

	/**
	 * A decode error passes through. A key missing from the server copy gives -27, and outJson is
	 * left unchanged.
	 */
	public int getProfileField(String key, CrmJson outJson)
	{
		int errorCode = 0;

		if (ready == false)
		{
			errorCode = -28;
			return errorCode;
		}
		CrmJson merged = new CrmJson();
		errorCode = decodeProfile(remoteProfile, merged);
		if (errorCode == 0)
		{
			if (merged.get(key) != null)
			{
				outJson.put(key, merged.get(key));
			}
			 else
			{
				errorCode = -27;
			}
		}
		return errorCode;
	}

	public boolean requestRefresh()
	{
		Object args[] = new Object[] {new Integer(1)};

		return startOperation(args);
	}

	/** Operation 2: stores the profile again without its "_" fields. */
	public boolean requestStoreWithoutPrivateFields()
	{
		return startOperation(new Object[] {new Integer(2)});
	}

	/** Operation 3: deletes the profile on the server. */
	public boolean requestDelete()
	{
		return startOperation(new Object[] {new Integer(3)});
	}

	/** Operation 4: replaces the profile with fields, kept where the template allows them. */
	public boolean requestReplace(CrmJson fields, String changedAt)
	{
		return startOperation(new Object[] {new Integer(4), fields, changedAt});
	}

	/** Operation 5: merges fields into the profile. */
	public boolean requestMerge(CrmJson fields, String changedAt)
	{
		return startOperation(new Object[] {new Integer(5), fields, changedAt});
	}

	/** Operation 6: sets the first field of field. */
	public boolean requestSetField(CrmJson field, String changedAt)
	{
		return startOperation(new Object[] {new Integer(6), field, changedAt});
	}

	/**
	 * Always returns true.
	 */
	static boolean markResultReady()
	{
		resultReady = true;
		return true;
	}

	/**
	 * Hands out the finished operation code once, then -1 until the next operation completes.
	 */
	public static int takePendingOperation()
	{
		int opCode = -1;

      if (resultReady)
      {
         resultReady = false;
         opCode = operationCode;
      }
		return opCode;
	}

	/**
	 * Always returns false.
	 */
	static boolean clearBusy()
	{
		busy = false;
		return busy;
	}

	public static int getResultCode()
	{
		return resultCode;
	}

	/**
	 * Polls every 100 ms until a callback carries this id and command, which may have come before
	 * the wait began. There is no timeout. A status above 200 becomes resultCode, an exception
	 * gives -1, and anything else gives 0.
	 */
	static void waitForResult(int command, String word)
	{
		boolean isWaiting = true;

		do
        {
			// The int parameter is matched against the callback's operation id, and the string
			// against its command name.
			boolean gotResult = lastOperationId == command && word.equals(lastCommand);
			if (gotResult)
			{
				// The answer is taken, so it cannot end a later wait.
				lastOperationId = -1;
				lastCommand = "";
				// The status is checked before the exception, so a status above 200 wins even when
				// an exception was also reported.
				if (serverStatus > 200)
				{
					resultCode = serverStatus;
					return;
				}
				if (lastException != null)
				{
					if ("java.io.IOException".equals(lastException.getClass().getName())
							|| "java.net.ConnectException".equals(lastException.getClass().getName()))
					{
						GLLib.debugLog("No Internet connection");
					}
					resultCode = -1;
					return;
				}
				isWaiting = false;
			}
			else
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException ignored)
				{
				}
			}
		}
		while (isWaiting);

		resultCode = 0;
	}

	/**
	 * Fetches the profile (id 14). On 404 it stores a minimal profile (id 13) and fetches again.
	 * On success the response is re-encrypted into remoteProfile, and an empty response clears it
	 * and gives -30. Any other error leaves remoteProfile as it was.
	 */
	final int refreshProfile()
	{
		int errorCode = 0;

		CrmHelper.requestProfileRefresh(userId, "stdRefreshGetProfile");
		waitForResult(14, "stdRefreshGetProfile");
		errorCode = resultCode;
		if (errorCode == 0 || errorCode == 404)
		{
            if (errorCode == 404)
            {
                // no profile on the server yet: create a minimal one and read it back
                CrmJson fields = new CrmJson();
                fields.putInt("total_playtime", 0);
                CrmHelper.storeProfile(userId, null, fields.toString(), null, "set", "stdRefreshSetProfile");
                waitForResult(13, "stdRefreshSetProfile");
                errorCode = resultCode;
                if (errorCode == 0)
                {
                    CrmHelper.requestProfileRefresh(userId, "stdRefreshGetProfile");
                    waitForResult(14, "stdRefreshGetProfile");
                    errorCode = resultCode;
                }
            }
            if (errorCode == 0)
            {
                boolean hasProfile = lastResponse != null && lastResponse.length() > 0;
                if (hasProfile)
                {
                    CrmJson profile = ((CrmJson)new CrmJson(lastResponse));
                    remoteProfile = encodeProfile(profile);
                }
                else
                {
                    remoteProfile = "";
                    errorCode = -30;
                }
            }
		}
		return errorCode;
	}

	/**
	 * Reverses encodeProfile: decode, decrypt with profileKey, then parse into the caller's
	 * object. Only a decode failure maps to -24.
	 */
	final int decodeProfile(String encoded, CrmJson outJson)
	{
		int errorCode = 0;
		byte decoded[] = null;

		try
		{
			decoded = GLLib.decodeBytes(encoded);
		}
		catch (IOException ignored)
		{
			errorCode = -24;
			return errorCode;
		}
		byte decrypted[] = GLLib.decrypt(decoded, profileKey);
		outJson.parse(new String(decrypted));
		errorCode = 0;
		return errorCode;
	}

	final String encodeProfile(CrmJson json)
	{
		// Uses the platform default charset, matching the new String in decodeProfile.
		byte toEncode[] = json.toString().getBytes();
		byte encoded[] = GLLib.encrypt(toEncode, profileKey);

		return GLLib.encodeBytes(encoded);
	}
}
