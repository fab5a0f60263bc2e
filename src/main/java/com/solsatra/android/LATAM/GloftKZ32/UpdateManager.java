/*
 * Shared static state and helpers for update checks. Status, download link, forced status and
 * launch count are kept in the "AUTOUPDATE" preferences; all but the launch count are keyed with
 * what c.b returns for "MIDlet-Version", so each version starts with fresh entries.
 * startUpdateCheck opens a link on a new thread via UpdateLinkTask. checkLaunchCount starts
 * UpdateStatusTask when online and otherwise updates the launch counter itself.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import com.solsatra.android.wrapper.Config;
import com.solsatra.android.wrapper.PreferenceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.midlet.c;

public class UpdateManager {
	
	public static boolean updateAvailable;
	
	/**
     * 0 : No update<br>
     * 1 : Update<br>
     * 2 : Mandatory update<br>
     * 3 : Set through setForceUpdate<br>
     */
	static int updateStatus = -6; 
	static String downloadLink = "";
	public static int launchCount;
	/**
	 * Static, so it lets the launch count grow at most once per process, whether counted here or
	 * in UpdateStatusTask.
	 */
	public static boolean launchCountIncremented = false;
    /**
     * Set only when an online check starts; at 0, the first call always passes the 20-second gate.
     */
    private static long lastCheckTime = 0;
	
	public static String getDownloadLink() {
        String prefDownloadLink = "PREFERENCE_DOWNLOAD_LINK" + c.b(c.aqU, "MIDlet-Version");
        return PreferenceStore.getString(prefDownloadLink, null, "AUTOUPDATE");
    }
	
	/**
	 * Lines are joined without separators, so "a\nb" reads as "ab". A read error is printed and
	 * the part read so far is returned, and a null stream gives "".
	 */
	static String readStream(InputStream inStream) throws IOException {
        String response = "";

        if (inStream != null) {
            StringBuilder buffer = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                inStream.close();
            }
            response = buffer.toString();
        }
        return response;
    }
	
	/*
     Returns one of the statuses listed on updateStatus.
     */
	public static int getStatus() {
        // A forced status of 3 wins. With Config.delayUpdatePrompt set, a stored 1 is reported
        // only while the launch count is 0; e.g. status 1 with 2 launches gives 0. Status 2 always
        // passes through.
        final String version = c.b(c.aqU, "MIDlet-Version");
        final int forceUpdate = PreferenceStore.getInt("PREFERENCE_VERSION_BLOCKING_FORCE_TO_UPDATE_"+version, 0, "AUTOUPDATE");
        if(forceUpdate == 3)return forceUpdate;
        
        final String preferenceUpdateStatus = "PREFERENCE_UPATE_STATUS_" + version;
        int status = PreferenceStore.getInt(preferenceUpdateStatus, 0, "AUTOUPDATE");
        
        int gameLaunches = PreferenceStore.getInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");
        if (!Config.delayUpdatePrompt)return status;
                	  
        if(status == 0x01) {
        	status = 0x00;                    
            if(gameLaunches == 0) {
            	status = 0x01;
            }
        }
        return  status;
    }
	
	public static void setForceUpdate(int status){
        String preferenceForceUpdate = "PREFERENCE_VERSION_BLOCKING_FORCE_TO_UPDATE_"+ c.b(c.aqU, "MIDlet-Version");
        PreferenceStore.set(preferenceForceUpdate, Integer.valueOf(status), "AUTOUPDATE");
    }
	
	public static void startUpdateCheck(String urlLink) {
        new Thread(new UpdateLinkTask(urlLink)).start();
    }
	
	/**
	 * Case-insensitive: "cn" maps to "ZH", "es_latam" maps to "EC", and anything else is kept as
	 * given. A null lang throws.
	 */
	public static void setLanguage(String lang) {
        if (lang.equalsIgnoreCase("CN")) {
            DialogHost.language = "ZH";
        } else if(lang.equalsIgnoreCase("ES_LATAM"))
        {
        	 DialogHost.language = "EC";
        }
        else {
            DialogHost.language = lang;
        }
    }
	
	public static void checkLaunchCount(final String url) {
        
        UpdateManager.launchCount = PreferenceStore.getInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");
        long now = System.currentTimeMillis();
        long diff = now - lastCheckTime;
        // Within 20 seconds of the last online check nothing more happens, though launchCount has
        // already been reloaded.
        if(diff < 20000)return;
        if(PreferenceStore.isOnline()) {
        	lastCheckTime = System.currentTimeMillis();
        	new Thread(new UpdateStatusTask(url)).start();        	
        	return;
        }
                
        if(Config.delayUpdatePrompt) {
        	// Offline with delay on, the counter goes up to 5, once per process; e.g. a stored 4
        	// becomes 5, and a later call reading 5 resets it to 0.
        	boolean allow5Launches = UpdateManager.launchCount < 0x05;
        	if(allow5Launches) {
        		if(!UpdateManager.launchCountIncremented) {
        			UpdateManager.launchCountIncremented = true;
        			UpdateManager.launchCount++;        		
        		}
        	}
        	else {
        		UpdateManager.launchCount = 0x00;        			
        	}
        }
        else {
        	UpdateManager.launchCount = 0x00;        		        	
        }
        PreferenceStore.set("PREFERENCE_KEY_GAME_LAUNCHES", Integer.valueOf(UpdateManager.launchCount), "AUTOUPDATE");        
	}
	
	/**
	 * The literal "null" and whitespace-only strings count as blank too.
	 */
	static boolean isBlank(String str) {
        return (str == null || str.length() == 0 || str.equals("null") || str.trim().length() == 0);
    }
	
	public static void saveDownloadLink(String downloadLink) {
        String prefDownloadLink = "PREFERENCE_DOWNLOAD_LINK" + c.b(c.aqU, "MIDlet-Version");
        PreferenceStore.set(prefDownloadLink, downloadLink, "AUTOUPDATE");
    }
}
