/*
 * Worker thread for CloudProfile. It reads the static operation code, performs the matching server
 * exchange through CrmHelper, and waits for each reply with waitForResult. Most steps stop at the
 * first nonzero code, and the outcome is written to CloudProfile.resultCode. Each case that
 * changes the server copy ends with refreshProfile, so remoteProfile follows the stored state.
 * Every path clears busy before flagging the result ready.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

final class ProfileTask extends Thread
{
	private final CloudProfile owner;

	private Object[] arguments;

	ProfileTask(CloudProfile instance, Object[] args)
	{
		owner = instance;
		arguments = args;
	}

	@Override
    public final void run()
	{
		int errorCode;
		CrmJson profileData,savedValues, outJson;
		String fieldKey;
		String changedAt = null;

		// Dispatches on the static operationCode rather than arguments[0]. An unknown code leaves
		// resultCode unchanged but still finishes normally.
		switch (CloudProfile.operationCode)
		{
			case 0:
				errorCode = 0;
				String newUserId = (String)arguments[1];
				// When the profile is already ready, nothing is sent and 0 is reported. With no
				// connectivity the result is -21.
				if (owner.ready == false)
				{
					if (!CrmHelper.isConnectivityAvailable())
					{
						errorCode = -21;
					}
					else
					{
						owner.remoteProfile = "";
						owner.userId = newUserId;
						// template profile; its field types decide which fields may be stored later
						profileData = new CrmJson();

						profileData.put("credential", "gllive:myuser");
						profileData.put("created", "2012-01-10 13:37:17Z");
						profileData.put("modified", "2012-01-10 13:37:17Z");
						profileData.put("last_session", "2012-01-10 13:37:17Z");
						profileData.putInt("total_spent", 123);
						profileData.put("total_spent_currency", "eur");
						profileData.put("last_purchase", "2012-01-10 13:37:17Z");
						profileData.put("adid", "fsdfsfd");
						profileData.put("operation", "fasdfsdf");
						CrmJson devices[] = {new CrmJson()};
						devices[0].put("id", "id");
						devices[0].put("model", "Samsung_GT-I9000");
						devices[0].put("carrier", "WIFI Country Operation");

						CrmJson validStores[] = {new CrmJson(), new CrmJson()};
						validStores[0].put("name", "ios");
						validStores[0].put("currency", "usd");
						validStores[1].put("name", "creditcard");
						validStores[1].put("currency", "pes");
						devices[0].put("valid_stores", validStores);
						devices[0].put("download_code", "12312313");

						profileData.put("devices", devices);
						profileData.putInt("level", 3);
						profileData.putInt("xp", 1000);
						profileData.putInt("total_playtime", 144);
						profileData.put("country", "ca");
						profileData.put("language", "fr");
						profileData.put("birthdate", "unspecified");
						profileData.put("gender", "unspecified");
						CrmJson location = new CrmJson();
						location.put("lat", "0.0");
						location.put("lon", "0.0");
						profileData.put("location", location);
						CrmJson inventory = new CrmJson();
						inventory.putInt("cash", 123);
						inventory.putInt("coins", 123);
						profileData.put("inventory", inventory);
						// Encrypted template used later by keepServerFields and operation 4 to
						// decide which field types may be stored.
						owner.savedProfile = owner.encodeProfile(profileData);
						// A 404 here creates the server profile. ready is set only when the
						// refresh succeeds.
						errorCode = owner.refreshProfile();
						if (errorCode == 0)
						{
							owner.ready = true;
							ProfileHooks.onProfileCreated();
						}
					}
				}
				CloudProfile.resultCode = errorCode;
				break;

			case 1:
				CloudProfile.resultCode = owner.refreshProfile();
				break;

			case 2:
				errorCode = 0;
				savedValues = new CrmJson();
				outJson = new CrmJson();
				if (owner.ready == false)
				{
					errorCode = -28;
				}
				else
				{
					// On a decode failure outJson takes the raw values, but nothing is sent
					// because errorCode is nonzero.
					errorCode = owner.decodeProfile(owner.remoteProfile, savedValues);
					if (errorCode != 0)outJson = savedValues;
					else
					{
						int count = savedValues.keyCount;
						for (int i = 0; i < count; i++)
						{
							fieldKey = ((String)savedValues.keys[i]);
							// fields starting with _ are not written back
							if (fieldKey != null)
                                if (fieldKey.indexOf("_") != 0)
								    outJson.put(fieldKey, savedValues.get(fieldKey));
						}
					}
					// Deletes first so that the stored copy holds only the filtered fields; a server
					// copy that does not decode is left as it is.
					if (errorCode == 0)
					{
						CrmHelper.requestProfileDelete("stdDelCTDelProfile");
						CloudProfile.waitForResult(16, "stdDelCTDelProfile");
						errorCode = CloudProfile.resultCode;
					}
					if (errorCode == 0)
					{
						// Stored with "set" and no field key, so it replaces the whole profile for
						// userId.
						CrmHelper.storeProfile(owner.userId, null, outJson.toString(), null, "set", "stdDelCTSetProfile");
						CloudProfile.waitForResult(13, "stdDelCTSetProfile");
						errorCode = CloudProfile.resultCode;
						if (errorCode == 0)
						{
							errorCode = owner.refreshProfile();
						}
					}
				}
				CloudProfile.resultCode = errorCode;
				break;

			case 3:
				errorCode = 0;
				if (owner.ready == false)
				{
					errorCode = -28;
				}
				 else
				{
					// If the server then answers 404, the following refreshProfile recreates a
					// minimal profile.
					CrmHelper.requestProfileDelete("stdDeleteProfile");
                    CloudProfile.waitForResult(16, "stdDeleteProfile");
					errorCode = CloudProfile.resultCode;
					if (errorCode == 0)
					{
						errorCode = owner.refreshProfile();
					}
				}
				CloudProfile.resultCode = errorCode;
				break;

			case 4:
				errorCode = 0;
				profileData = (CrmJson)arguments[1];
				changedAt = (String)arguments[2];
				if (owner.ready == false)
				{
					errorCode = -28;
				}
				 else
				{
					outJson = new CrmJson();
					savedValues = new CrmJson();
					// The merged result starts as the current server copy, and allowed fields
					// overwrite it. If the server holds {level:3, xp:1000} and the input is
					// {xp:1200, foo:1}, with foo absent from the template and xp of the template's
					// type, {level:3, xp:1200} is stored.
					errorCode = owner.decodeProfile(owner.remoteProfile, outJson);
					if (errorCode == 0)
					{
						errorCode = owner.decodeProfile(owner.savedProfile, savedValues);
						if (errorCode == 0)
						{
							int count = profileData.keyCount;
							for (int i = 0; i < count; i++)
							{
								fieldKey = ((String)profileData.keys[i]);
								if (fieldKey != null)
									if (fieldKey.indexOf("_") == 0 || savedValues.get(fieldKey) != null && profileData.get(fieldKey).getClass().isAssignableFrom(savedValues.get(fieldKey).getClass()))
										outJson.put(fieldKey, profileData.get(fieldKey));
							}
							// The caller's object is rewritten to the full merged profile before
							// it is sent.
							profileData.parse(outJson.toString());
						}
					}
					// Nothing is stored when either copy does not decode.
					if (errorCode == 0)
					{
						CrmHelper.storeProfile(owner.userId, null, profileData.toString(), changedAt, "set", "stdUpdateProfile");
						CloudProfile.waitForResult(13, "stdUpdateProfile");
						errorCode = CloudProfile.resultCode;
					}
					if (errorCode == 0)
					{
						errorCode = owner.refreshProfile();
					}
				}
				CloudProfile.resultCode = errorCode;
				break;

			case 5:
				errorCode = 0;
				profileData = (CrmJson)arguments[1];
				changedAt = (String)arguments[2];
				if (owner.ready == false)
				{
					errorCode = -28;
				}
				 else
				{
					// Filters profileData in place, then sends what remains with "merge" so server
					// fields not named are kept.
					owner.keepServerFields(profileData);
					CrmHelper.storeProfile(owner.userId, null, profileData.toString(), changedAt, "merge", "stdMergeProfile");
					CloudProfile.waitForResult(13, "stdMergeProfile");
					errorCode = CloudProfile.resultCode;
					if (errorCode == 0)
					{
						errorCode = owner.refreshProfile();
					}
				}
				CloudProfile.resultCode = errorCode;
				break;

			case 6:
				errorCode = 0;
				profileData = (CrmJson)arguments[1];
				changedAt = (String)arguments[2];
				if (owner.ready == false)
				{
					errorCode = -28;
				}
				else if (profileData.keyCount <= 0)
				{
					// An empty input gives -29. Otherwise only the first key is used and any
					// others are ignored.
					errorCode = -29;
				}
				else
				{
					String key = ((String)profileData.keys[0]);
					outJson = new CrmJson();
					outJson.put(key, profileData.get(key));
					owner.keepServerFields(outJson);
					// the field is only sent if filtering left it unchanged
					if (outJson.has(key) && outJson.get(key).toString().compareTo(profileData.get(key).toString()) == 0)
					{
						// Sends one field by key, with its value as text.
						CrmHelper.storeProfile(owner.userId, key, outJson.get(key).toString(), changedAt, "set", "stdSetProfileField");
						CloudProfile.waitForResult(13, "stdSetProfileField");
						errorCode = CloudProfile.resultCode;
						if (errorCode == 0)
						{
							errorCode = owner.refreshProfile();
						}
					}
					else
					{
						errorCode = -31;
					}
				}
				CloudProfile.resultCode = errorCode;
				break;
		}

		// busy is cleared before resultReady is set, so a new request can start as soon as the
		// result is seen.
		CloudProfile.clearBusy();
		CloudProfile.markResultReady();
		GLLib.debugLog("oss: thread ended");
   }
}
