/*
 * Keeps an encrypted local index of downloaded configs plus the config records themselves, and
 * applies the chosen config to CrmJson, OfflineItems and CrmPopupManager. initConfig decrypts a
 * bundled default, loads and prunes the index, applies the cached or default config and then sets
 * up the cloud profile; refreshConfigs asks HestiaApi for newer configs and stores what comes
 * back. Requests are asynchronous: each send is followed by waitForCallback, which polls until
 * onRequestComplete delivers the matching id and tag, leaving the result in lastResult and the
 * response text in assetUrl. The index is the static entries vector, saved to the "filesConfig"
 * record, and both flows run on a ConfigThread guarded by running.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import com.solsatra.android.wrapper.Utils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/*
 * ConfigManager class
 * Configuration storage and retrieval
 */
public final class ConfigManager {

	/**
	 * Cleared by refreshConfigs while the first config is being fetched; getEntryCount returns -11
	 * while it is false.
	 */
	static boolean ready = true;
	/**
	 * Set once loadEntries has parsed "filesConfig", so later calls skip the read; a failed load
	 * leaves it false so the next call retries.
	 */
	private static  boolean localLoaded = false;
	/**
	 * Shared result slot written by onRequestComplete, decryptConfig, loadCachedConfig and
	 * ConfigThread, so it must be read straight after the call that set it.
	 */
	static int lastResult;
	/**
	 * When false, storeConfig encrypts the body but writes neither an index row nor a record, and
	 * still returns 0.
	 */
	private static boolean expiryEnabled = true;
	/**
	 * Index rows, each a Vector of three Strings: expiry in seconds, record name, and etag ("null"
	 * when none). The constructor replaces it with an empty Vector.
	 */
	static Vector entries; 
	/**
	 * Set only by requestQuit; waitForProfile spins until it is true.
	 */
	private static boolean quitRequested = false;
	/**
	 * singleton instance
	 */
	private static ConfigManager instance = null;
					
	/**
	 * 0 runs initConfig and 1 runs refreshConfigs; ConfigThread.run switches on this field rather
	 * than on its args.
	 */
	int mode;
	/**
	 * Volatile because onRequestComplete writes it from another thread while waitForCallback polls
	 * it.
	 */
	private volatile int pendingId = -1;
	boolean stored;
	boolean failed;
	String statusLog;
	/**
	 * Lets one worker thread run at a time; ConfigThread clears it when its job ends.
	 */
	boolean running = false;
	/**
	 * Text of the last callback: the config body during refresh, the URL for getAssetUrl.
	 */
	String assetUrl;
	private volatile String pendingTag;

	
	/**
	 * Requests a profile for "me", then sleeps in 100 ms steps until requestQuit is called;
	 * callers read the outcome from CloudProfile.getResultCode afterwards.
	 */
	private static void waitForProfile(CloudProfile p) {
		
		p.createProfileFor("me", null);
		
		while(!quitRequested) {
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Fetches up to count configs, sending each row's etag so the server can answer 304. The
	 * return value is the last storeConfig code, 0 if nothing was stored.
	 */
	static int refreshConfigs(int count) {

		String enc;
		int e = 0;
		
		ConfigManager instance = ConfigManager.getInstance();
		instance.failed = false;
		instance.statusLog = "";
		instance.stored = false;
		
		ready = false;

		// The index is loaded and pruned first, so the etags and times used below come from
		// unexpired rows.
		instance.loadEntries();
		instance.purgeExpired();
		
		for(int i=0; i<count; ++i) {
			
			if(entries.size() > i) {
				// Column 2 is the etag; the string "null" means none was received and is sent as
				// null.
				enc = (String)(((Vector) entries.elementAt(i)).elementAt(2));
				if(enc.equals("null")) enc = null;
			}
			else {
				enc = null;
			}
			
			// The first config is requested by profile and "default" with no time argument.
			if(i == 0) {
				HestiaApi.send("myprofile", "default", null, enc, "hestiaRefreshConfig");
				instance.waitForCallback(56, "hestiaRefreshConfig");
			}
			else {
				
				if(entries.size() < i) {
					HestiaApi.send("myprofile", "default", null, enc, "hestiaRefreshConfig");
					instance.waitForCallback(56, "hestiaRefreshConfig");
					count--;
					i--;
				}
				else {
					
					// Later configs are requested by time: the previous row's expiry plus 150
					// seconds, in milliseconds, minus the raw zone offset, mirroring storeConfig
					// which adds that offset when parsing. Expiry 1000 gives 1150 s, i.e.
					// 1,150,000 ms before the shift.
					String s = (String)(((Vector) entries.elementAt(i - 1)).elementAt(0));
					long lms = Long.parseLong(s);
					// A row carrying this value, which storeConfig writes for an empty or "null"
					// expiry, ends the sequence.
					if(lms == 2145938400L) break;
					lms += 150;
					lms *= 1000;
					
					lms -= TimeZone.getDefault().getRawOffset();
					Date d = new Date(lms);
					Calendar c = Calendar.getInstance(); 
					c.setTime(d);
					int y = c.get(Calendar.YEAR);
					int mo = c.get(Calendar.MONTH) + 1; // First month is 0
					int da = c.get(Calendar.DAY_OF_MONTH);
					int hh = c.get(Calendar.HOUR_OF_DAY);
					int mm = c.get(Calendar.MINUTE);
					int ss = c.get(Calendar.SECOND);
					StringBuffer sb = new StringBuffer();  
					sb.append(y);
					sb.append("-");
					// Month and day are padded to two digits but hour, minute and second are not:
					// month 3 becomes "03" while minute 4 stays "4".
					if (mo > 9) {
						sb.append(mo);
					} else {
						sb.append("0").append(mo);
					}
					sb.append("-");
					if (da > 9) {
						sb.append(da);
					} else {
						sb.append("0").append(da);
					}
					sb.append(" ");
					sb.append(hh);
					sb.append(":");
					sb.append(mm);
					sb.append(":");
					sb.append(ss);
					sb.append("Z");
					HestiaApi.send(null, null, sb.toString(), enc, "hestiaRefreshConfig");
					instance.waitForCallback(56, "hestiaRefreshConfig");
				}
			}
			// onRequestComplete set lastResult before waitForCallback returned.
			int error = lastResult;
			
			// 304 means the cached copy is current, so the row is kept.
			if(error == 304) {
				if(i == 0) ready = true;
				instance.stored = false;
			}
			else if(error == 0) {
				// Rows from i onward, and their records, are dropped only when an etag was sent;
				// the new body then takes their place.
				if(enc != null) {
					if(!enc.equals("null")) instance.removeFrom(i);
				}
				// A missing Etag header is stored as "null", which the next refresh turns back
				// into no etag.
				String etag = (String) HestiaApi.getResponseHeaders().get("Etag");
				if (etag == null) {
					etag = "null";
				}
				// assetUrl holds the response body here; a non-zero code marks failure and moves
				// on to the next index.
				e = instance.storeConfig(instance.assetUrl, etag);
				if(e != 0) {
					instance.failed = true;
					instance.statusLog += "Config not stored";
					instance.stored = false;
					if(i == 0) ready = true;
					continue;
				}
				else {
					if(i == 0) {
						ready = true;
						instance.stored = true;
					}
				}	
			}
			else if(i == 0) {
				instance.failed = true;
				instance.statusLog += ("Failed to download config, error: " + error);
				instance.stored = false;
				ready = true;
				continue;
			}
		}
		
		if(!instance.failed) {
			GLLib.log("Configs Succesfully Refreshed");
		} 
		else { 
			GLLib.log("Config Refresh Failed"); 
		}

		// stored stays true only if the first config was saved and no later iteration cleared it;
		// the fresh config is then read back from the cache and applied.
		if(instance.stored) {
			
			int entr = instance.getEntryCount();
			
			if(entr != -11) {
				if(entr == 0) {
					instance.failed = true;
					instance.statusLog += "No cached config available";
				}
				else {
					String config = ConfigManager.loadCachedConfig();
					   
				    if (config != null) {
						
						@SuppressWarnings("unused")
						CrmJson json = new CrmJson(config);
				    	
				    	final int err = OfflineItems.getInstance().refresh(config);

				    	if (err != 0) {
				    		instance.failed = true;
				    		instance.statusLog += ("Failed to refresh offline items with cached config, error: " + err);
						}
				    	
				    	CrmPopupManager.getInstance().reset();
				    	final int r = CrmPopupManager.getInstance().configure(config,true);
						
						if (r != 0) {
							instance.statusLog += ("Failed to refresh crm manager with cached config, error: " + r);
						}
				    }
				}
			}
		}
		
		return e;
	}

	/**
	 * Deletes the records of rows p onward and removes those rows, then saves the index and
	 * returns saveEntries's code. Decrementing i keeps it at p as elements shift, so removeFrom(0)
	 * empties the index and yields -12.
	 */
	final int removeFrom(int p) {
		
		for(int i=p; i<entries.size(); ++i) {
			final Vector v = ((Vector) entries.elementAt(i));
			String s = (String)v.elementAt(1);
			try {
				GLLib.deleteRecord(s);
			} catch (Exception e) {
			}
			entries.removeElementAt(i);
			--i;
		}

		return saveEntries();
	}

	/**
	 * Replaces the row whose expiry matches r's, else appends, so two configs with the same expiry
	 * share one row.
	 */
	private static void putEntry(Vector r) {

		String id = (String)r.elementAt(0);
		
		for(int i=0; i<entries.size(); ++i) {
		
			if(id.equals(((Vector) entries.elementAt(i)).elementAt(0))) {
				entries.setElementAt(r, i);
				return;
			}
		}
		
		entries.addElement(r);
	}

	/**
	 * Expects decrypted bytes laid out as a 4-byte length N, N data bytes, then the hash text to
	 * the end; it recomputes the hash over the prefix and data as ISO-8859-1 text. With N = 10 and
	 * a 32-character hash the buffer is 46 bytes. Sets lastResult -3 if decryption fails, -4 on
	 * mismatch, 0 on success.
	 */
	private static byte[] decryptConfig(byte[] buf, String keyName) {
		
		 // Split in data and hash
        byte[] receivedData = null;
        try {
			receivedData = GLLib.decrypt(buf, keyName);
		} catch (Exception e1) {
		}

        if (receivedData == null) {
        	lastResult = -3;
        	return null;
        }

		// Check hash
        int dataLen = GLLib.readInt(receivedData, 0);  // Data length, 4 bytes
        byte[] hash = new byte[receivedData.length - dataLen - 4]; 
        GLLib.readBytes(receivedData, dataLen + 4, hash);
        
        String sHash;
		try {
			sHash = new String(hash, "ISO-8859-1");
		} catch (Exception e) {
			return null;
		}
        
        // Create the string to hash
        byte[] stringToHash = new byte[dataLen + 4]; 
        System.arraycopy(receivedData, 0, stringToHash, 0, (dataLen + 4));
        GLLib.resetHash();
        try {
			GLLib.updateHash(new String(stringToHash, "ISO-8859-1"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		}
        
        // Compare the computed hash with the received hash
        if (!sHash.equals(GLLib.getHash())) {
        	lastResult = -4;
        	return null;
        }

        // At this point we have valid data
        byte[] data = new byte[dataLen]; 
        GLLib.readBytes(stringToHash, 4, data);
        
        lastResult = 0;
        return data;		
	}

	/**
	 * Builds the layout decryptConfig checks (length, data, hash) and encrypts it; returns null if
	 * hashing or encryption fails.
	 */
	private static byte[] encryptConfig(byte[] source, String keyName) {
		
		final int dataLen = source.length;
        byte[] stringToHash = new byte[dataLen + 4];
        byte[] receivedData = null;

        GLLib.writeInt(stringToHash, 0, dataLen);
        GLLib.writeBytes(stringToHash, 4, source);
        GLLib.resetHash();

		try {
			GLLib.updateHash(new String(stringToHash, "ISO-8859-1"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
	        GLLib.log(e.toString());
	        return null;
		}
       
        byte[] hash;
		try {
			hash = GLLib.getHash().getBytes("ISO-8859-1");
		} catch (Exception e) {
			return null;
		}
       
        receivedData = new byte[dataLen + 4 + hash.length];
        GLLib.writeInt(receivedData, 0, dataLen);
        GLLib.writeBytes(receivedData, 4, source);
        GLLib.writeBytes(receivedData, 4 + dataLen, hash);
        byte[] enc = null;
		try {
			enc = GLLib.encrypt(receivedData, keyName);
		} catch (Exception e1) {
			GLLib.log("Hestia encrypt config fail");
		}
        return enc;
	}
	
	public static void requestQuit() {
		quitRequested = true;
	}
	
	public static ConfigManager getInstance() {
		
		if(instance == null) instance = new ConfigManager();

		return instance;
	}

	public static String getStatusText() {
		return null;
	}
	
	public ConfigManager() {
		
		entries = new Vector();
		@SuppressWarnings("unused")
		final CrmJson json = new CrmJson();
	}

	/**
	 * -11 while a refresh is fetching the first config, 0 if the index cannot be loaded, otherwise
	 * the row count.
	 */
	final int getEntryCount() {
		
		if(!ready) return -11;
		
		if(loadEntries() != 0) return 0;
		
		return entries.size();
	}

	/**
	 * Decrypted "filesConfig" text is a run of "expiry;name;etag;" triples, e.g.
	 * "1150;config1150;abc;" gives one row. A trailing partial triple stops parsing but keeps rows
	 * already merged. A missing record (-7), failed decryption (-3) or partial triple (-1) is
	 * reported as -14.
	 */
	final int loadEntries() {
		
		int e = 0;
		
		if(!localLoaded) {
		
			final byte[] stored = GLLib.readRecord("filesConfig");
			
			if(stored != null) {
			
			    final byte[] data = decryptConfig(stored, null);
	
				if(data != null) {
				
					String id, timestamp, enc;
					String s = new String(data);
					
					int pos = s.indexOf(";");
					while(pos >= 0) {
						
						id = s.substring(0, pos);
						s = s.substring(pos + ";".length());
						pos = s.indexOf(";");
						if(pos >= 0) {
							
							timestamp = s.substring(0, pos);
							s = s.substring(pos + ";".length());
							pos = s.indexOf(";");
							if(pos >= 0) {
								
								enc = s.substring(0, pos);
								s = s.substring(pos + ";".length());
							}
							else {
								// incomplete record
								e = -1;
								break;
							}
						}
						else {
							// incomplete record
							e = -1;
							break;
						}
						
						final Vector row = new Vector();
						row.addElement(id);
						row.addElement(timestamp);
						row.addElement(enc);
						putEntry(row);
						pos = s.indexOf(";");
					}
				}
				else e = -3;
			}
			else e = -7;
		}
		
		if(e != 0) {
			localLoaded = false;
			e = -14;
		}
		else {
			localLoaded = true;
		}
		
		return e;
	}

	/**
	 * Writes rows back in the triple format loadEntries reads. Returns -12 for an empty index
	 * without writing, so the record keeps its earlier contents; -2 if encryption fails and -6 if
	 * the write fails.
	 */
	private static int saveEntries() {

		int e = 0;
		String contents = "";

		for(int i=0; i<entries.size(); ++i) {
			final Vector row = ((Vector) entries.elementAt(i));
			contents = contents + row.elementAt(0);
			contents = contents + ";";
			contents = contents + row.elementAt(1);
			contents = contents + ";";
			contents = contents + row.elementAt(2);
			contents = contents + ";";
		}
		
		if(!entries.isEmpty()) {
			
	        final byte[] crypt = encryptConfig(contents.getBytes(), null);

	        if (crypt != null) {
				try {
		            GLLib.writeRecord("filesConfig", crypt);
				} catch (Exception e1) {
					e = -6;
				}
	        }
	        else {
	        	e = -2;
	        }
		}
		else 
			e = -12;
		
		return e;
	}
	
	/**
	 * Drops rows whose expiry is before server time in seconds, deleting their records, but the
	 * size check never removes the last row. Rows 100 and 200 at server time 300: row 100 goes,
	 * row 200 stays as the only one left.
	 */
	final void purgeExpired() {
		
		final long current = HestiaApi.getServerTime() / 1000L;
		
		for(int i=0; i<entries.size(); ++i) {
			
			final Vector tmp = ((Vector) entries.elementAt(i));
			
			String s = (String)tmp.elementAt(0);
			final long lms = Long.parseLong(s);

			if(lms < current && entries.size() > 1) {
				
				s = (String)tmp.elementAt(1);
				try {
					GLLib.deleteRecord(s);
				} catch (Exception e) {
				}
				
				entries.removeElementAt(i);
				--i;
			}
		}
		
		saveEntries();
	}

	/**
	 * Reads row 0's record, so the index must not be empty; callers check the entry count first.
	 * Sets lastResult -5 when the record is missing.
	 */
	public static String loadCachedConfig() {
		
		String config = null;
		String name = null;
		
		name = (String)(((Vector)entries.elementAt(0)).elementAt(1));				
		final byte[] data = GLLib.readRecord(name);

		if(data == null) lastResult = -5;
		else {
			
		    // decryptConfig sets lastResult: -3 when it cannot decrypt, -4 on a hash mismatch.
		    final byte[] decd = decryptConfig(data, null);
		    if(decd != null) {
		    	config = new String(decd);
		    }
		}
	    return config;
	}

	/**
	 * Clears pendingId, pendingTag and assetUrl before polling. The callback must set both id and
	 * tag to matching values to release this loop; lastResult keeps what it reported.
	 */
	final void waitForCallback(int id, String tag) {

		pendingId = -1;
		assetUrl = "";
		pendingTag = "";
		
		// Polls every 100 ms; an interrupt does not end the wait.
		while(pendingId != id || !pendingTag.equals(tag)) { 
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	/** True while waitForCallback waits, its last answer cleared. */
	final boolean isWaiting() {
		return pendingId == -1 && "".equals(pendingTag);
	}

	/**
	 * HestiaApi's answer: the result (0, 304, an HTTP status or -1) and the text, which assetUrl
	 * holds. The id is set last, since it releases waitForCallback.
	 */
	final void onRequestComplete(int id, String tag, int result, String text) {

		lastResult = result;
		assetUrl = text;
		pendingTag = tag;
		pendingId = id;
	}

	/**
	 * Reads the default config from the resources and loads the previously saved config.
	 * @param emcName resource name of the default config
	 * @param game game identifier sent with the device info
	 * @return always 0
	 */
	final int initConfig(String emcName, String game) {
		
		statusLog = "";
		failed = false;
		boolean success = true;
		
		byte[] emcFile = null;
		InputStream is = Utils.getResourceAsStream(emcName);
		
		try {
			
			// Reads the whole resource in a single read sized by available().
			emcFile = new byte[is.available()];
			is.read(emcFile);
			is.close();

		} catch (Exception e) {
			success = false;
			GLLib.log("Error in read file default game config");
		}

		String defaultConfig = null;
		
		if (success) {

			byte[] sCrypt = decryptConfig(emcFile, null);

			if (sCrypt == null) {
				failed = true;
				statusLog += "Default config failed to decrypt,";
			} else {
				defaultConfig = new String(sCrypt);
			}
		}

		int er = loadEntries();
		// A failed index load is logged but the method goes on with whatever rows were merged.
		if (er == -14) {
			statusLog += "Could not init local data,";
		}

		purgeExpired();

		int entr = getEntryCount();

		String config = null;

		if (entr > 0) {

			config = loadCachedConfig();
		}

		if (config != null && entr > 0) {// successful getting stored config

			@SuppressWarnings("unused")
			CrmJson json = new CrmJson(config);

			final int err = OfflineItems.getInstance().initialize(config);

			// If the cached config fails for OfflineItems the default is tried for OfflineItems
			// only; CrmPopupManager is still configured with the cached config.
			if (err != 0) {
				statusLog += "OfflineItems failed to initialize with the cached game config, err: ";
				statusLog += err;
				statusLog += ",";

				if (defaultConfig != null) {

					int errr = OfflineItems.getInstance().initialize(defaultConfig);

					if (errr != 0) {
						statusLog += "Error initializing OfflineItems with the default game config,";
						failed = true;
					} else {
						statusLog += "OfflineItems initialized with the default game config\n";
					}
				}
			} else {
				statusLog += "OfflineItems initialized with the cached game config,";
			}

			CrmPopupManager.getInstance().reset();
			final int r = CrmPopupManager.getInstance().configure(config, true);

			if (r != 0) {
				statusLog += "\nCrmManager failed to initialize,";
			}

		} else if (defaultConfig != null) {

			statusLog += "Error getting a stored config, the CrmManager will not be Initialized and Offline Items and IAP will be using the default game config \n";

			@SuppressWarnings("unused")
			CrmJson json = new CrmJson(defaultConfig);

			int err = OfflineItems.getInstance().initialize(defaultConfig);

			if (err != 0) {
				statusLog += "Error initializing OfflineItems with the default game config,";
				failed = true;
			}

			final int e = CrmPopupManager.getInstance().configure(defaultConfig, false);

			if (e != 0) {
				statusLog += "\nCrmManager failed to initialize,";
			}
		}

		if(HestiaApi.isEnabled()) {

			final CloudProfile p = CloudProfile.getInstance();

			if(p.isReady()) {

				final String current = HestiaApi.getCredential();
				final CrmJson dc = new CrmJson();
				p.getProfileField("credential", dc);
				String stored = null;

				try {
					stored = dc.getString("credential");
				} catch (Exception e) {
				}

				// A missing or different stored credential clears every cached config and
				// recreates the profile. Both profile branches block in waitForProfile until
				// requestQuit, then send device info and wait for callback id 2.
				if(!current.equals(stored)) {

					removeFrom(0);
					CloudProfile.releaseInstance();
               		waitForProfile(CloudProfile.getInstance());

               		if(CloudProfile.getResultCode() != 0) {

               			failed = true;
               			statusLog += "UserProfile failed to initialize with error ";
               			statusLog += CloudProfile.getResultCode();
               			statusLog += ",";
               		}
               		else {

               			final String osVersion = Utils.getOsVersion();
               			final String deviceName = Utils.getDeviceName();
               			String deviceLang = Utils.getDeviceLanguage();

               			HestiaApi.setDeviceInfo(game, deviceLang, osVersion, deviceName, "hestiaSetDeviceInfo");
               			waitForCallback(2, "hestiaSetDeviceInfo");
               		}
				}
			}
			else {
				
				waitForProfile(p);
				
           		if(CloudProfile.getResultCode() != 0) {

           			failed = true;
           			statusLog += "UserProfile failed to initialize with error ";
           			statusLog += CloudProfile.getResultCode();
           			statusLog += ",";
           		}
           		else {

           			final String osVersion = Utils.getOsVersion();
           			final String deviceName = Utils.getDeviceName();
           			String deviceLang = Utils.getDeviceLanguage();

           			HestiaApi.setDeviceInfo(game, deviceLang, osVersion, deviceName, "hestiaSetDeviceInfo");
           			waitForCallback(2, "hestiaSetDeviceInfo");
           		}
			}
		}

		return 0;
	}

	/**
	 * Returns -12 for a null or "[]" body, 3 when "expiry" is missing, -2 if encryption fails, -6
	 * if the record write fails, else 0. The record is named "config" plus the expiry seconds.
	 */
	final int storeConfig(String source, String etag) {

		int e = -1;
		
		if(source != null && !(source.equals("[]"))) {

			final CrmJson dc = new CrmJson(source);
			
			final Object f = dc.getValue("expiry");

			if(f != null) {

				final String expiry = (String)f;

				final byte[] encrypted = encryptConfig(source.getBytes(), null);

				if(encrypted != null) {

					e = 0;

					if (expiryEnabled) {

						final Calendar c = Calendar.getInstance();
						int p = expiry.indexOf("-");
						long lms = 0;

						// An empty or "null" expiry gets the fixed value that refreshConfigs
						// treats as last; an expiry lacking one of the separators leaves lms at 0,
						// naming the record "config0".
						if(expiry.length() > 0 && !expiry.equals("null")) {

							if(p > 0) {
								int y = Integer.parseInt(expiry.substring(0, p));
								String s = expiry.substring(p + 1);
								p = s.indexOf("-");

								if(p > 0) {
									int m = Integer.parseInt(s.substring(0, p));
									s = s.substring(p + 1);
									p = s.indexOf(" ");

									if(p > 0) {
										int d = Integer.parseInt(s.substring(0, p));
										s = s.substring(p + 1);
										p = s.indexOf(":");

										if(p > 0) {
											int h = Integer.parseInt(s.substring(0, p));
											s = s.substring(p + 1);
											p = s.indexOf(":");

											if(p > 0) {
												int min = Integer.parseInt(s.substring(0, p));
												s = s.substring(p + 1);
												p = s.indexOf("Z");

												if(p > 0) {
													int sec = Integer.parseInt(s.substring(0, p));

													c.set(Calendar.YEAR, y);
													c.set(Calendar.MONTH, m - 1);
													c.set(Calendar.DAY_OF_MONTH, d);
													c.set(Calendar.HOUR_OF_DAY, h);
													c.set(Calendar.MINUTE, min);
													c.set(Calendar.SECOND, sec);

													long ms = c.getTime().getTime();
													// A local-zone Calendar read the fields; adding the
													// raw offset makes the seconds treat them as UTC.
													ms += TimeZone.getDefault().getRawOffset();
													lms = ms / 1000;
												}
											}
										}
									}
								}
							}
						}						
						else {
							lms = 2145938400L;
						}

						String name = "config";
						name += String.valueOf(lms);

						// create new entry
						final Vector r = new Vector();
						r.addElement(String.valueOf(lms));
						r.addElement(name);
						r.addElement(etag);

						putEntry(r);

						// The index is saved before the record is written, so a -6 return leaves
						// the new row already saved.
						saveEntries();

						e = -6;
						try {
							GLLib.writeRecord(name, encrypted);
						} catch (Exception e2) {
							return e;
						}
						e = 0;
					}
				}
				else e = -2;
			}
			else {
				GLLib.log("config invalid: missing expiry field");
				e = 3;
			}
		}
		else e = -12;
		
		return e;
	}

	/**
	 * Blocks until callback 47 arrives and returns the text it delivered.
	 */
	public final String getAssetUrl(String assetIdentifier) {
		
		HestiaApi.requestAssetUrl(assetIdentifier, "hestiaGetAssetUrl");
		waitForCallback(47, "hestiaGetAssetUrl");
		return assetUrl;
	}
	
	/**
	 * Starts the init thread (mode 0): initConfig(emcName, game). Like startRefreshThread, one
	 * worker at a time.
	 */
	public final boolean startInitThread(String emcName, String game) {

		if(running) return false;

		running = true;
		mode = 0;
		(new ConfigThread(this, new Object[] {new Integer(0), emcName, game})).start();
		return true;
	}

	/**
	 * Starts mode 1 with a count of 2, so refreshConfigs fetches up to two configs; returns false
	 * if a worker is already running.
	 */
	public final boolean startRefreshThread() {
		
		boolean ret = false;
		
		final Object[] args = new Object[2];

		args[0] = new Integer(1);
		args[1] = new Integer(2);

		if(!running) {

			running = true;
			mode = ((Integer) args[0]).intValue();
			(new ConfigThread(this, args)).start();
			ret = true;
		}
		return ret;
	}
}
