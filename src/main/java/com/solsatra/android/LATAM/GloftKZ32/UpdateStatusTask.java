/*
 * Queries an update server and records the answer. It rewrites three query values in the url,
 * POSTs it, and reads the body as a download link and the X-Mandatory header. It then sets
 * UpdateManager's status, link and launch count, and saves the status and link to preferences. Any
 * exception is printed and ends the run.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.os.Build;

import com.solsatra.android.wrapper.Config;
import com.solsatra.android.wrapper.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.microedition.midlet.c;

final class UpdateStatusTask implements Runnable {
	
	private String url;	
	UpdateStatusTask(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
        
        URL urlAddress;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream;

        try {

            // The url must contain "&lvl=", "igpcode=" and "ver=", each with a later "&" in its
            // piece; otherwise the indexing or substring throws and the catch ends the run.
            String urlParams = url.trim();
            String updateLink = "";
            String updateMandatory = "0";

            // replace the level with the SDK version
            String[] secondSplitLevel = urlParams.split("&lvl=");

            // Keeps everything from the first "&" after the marker and drops the old value, e.g.
            // "&lvl=5&ver=1" with SDK 19 becomes "&lvl=19&ver=1". Pieces after a second marker are
            // lost.
            secondSplitLevel[1] = Build.VERSION.SDK_INT + secondSplitLevel[1].substring(secondSplitLevel[1].indexOf("&"), secondSplitLevel[1].length());

            urlParams = secondSplitLevel[0] + "&lvl=" + secondSplitLevel[1];

            // replace the IGP code
            String[] splitIGP = urlParams.split("igpcode=");

            splitIGP[1] = c.b(c.aqU, "GAME-IGP-CODE") + splitIGP[1].substring(splitIGP[1].indexOf("&"), splitIGP[1].length());

            urlParams = splitIGP[0] + "igpcode=" + splitIGP[1];

            // replace the version
            String[] secondSplit = urlParams.split("ver=");

            secondSplit[1] = c.b(c.aqU, "MIDlet-Version") + secondSplit[1].substring(secondSplit[1].indexOf("&"), secondSplit[1].length());

            urlParams = secondSplit[0] + "ver=" + secondSplit[1];            
            
            urlAddress = new URL(urlParams);
            httpURLConnection = (HttpURLConnection) urlAddress.openConnection();
            // Only the query string carries data; no request body is written.
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches (false);                        
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.connect();                       
            
            // On any other response code, updateLink stays "" and updateMandatory stays "0", which
            // ends in status -1 below and a stored 0.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                updateLink = UpdateManager.readStream(inputStream);
                final String httpResponseMandatoryTag = "X-Mandatory";
                updateMandatory = httpURLConnection.getHeaderField(httpResponseMandatoryTag);
                if (updateMandatory == null) {
                    updateMandatory = "0";
                }
            }

            // A body of exactly "0" means no update.
            if (updateLink.equals("0")) {
                UpdateManager.updateStatus = 0x0;
                UpdateManager.downloadLink = "";
            } else {
                
                if (updateLink.indexOf("http") >= 0x00) {
                	UpdateManager.downloadLink = updateLink.substring(updateLink.indexOf("http"));            	            	
                
                    // Defers the prompt when delay is on, fewer than 5 launches are counted, the
                    // update is not mandatory and no status 3 is forced. The first deferral in a
                    // process sets status 0, clears the link and counts the launch; a repeat
                    // leaves the status as it was and keeps the link just parsed.
                    boolean allow5Launches = Config.delayUpdatePrompt && UpdateManager.launchCount < 0x05
                    		&& !updateMandatory.equalsIgnoreCase("1") && UpdateManager.getStatus() != 0x03;
                    
                    if(allow5Launches) {
                		if(!UpdateManager.launchCountIncremented) {
                			UpdateManager.launchCountIncremented = true;
                    		UpdateManager.updateStatus = 0x0;
                    		UpdateManager.launchCount++;
                    		UpdateManager.downloadLink = "";                        		
                		}
                    	PreferenceStore.set("PREFERENCE_KEY_GAME_LAUNCHES", Integer.valueOf(UpdateManager.launchCount), "AUTOUPDATE");
                    }
                    else {
                    	// Not deferred: the counter restarts at 0 and the status becomes 1, or 2
                    	// when X-Mandatory is "1" in any case.
                    	UpdateManager.launchCount = 0x00;
                        PreferenceStore.set("PREFERENCE_KEY_GAME_LAUNCHES", Integer.valueOf(UpdateManager.launchCount), "AUTOUPDATE");
                    	UpdateManager.updateStatus = 0x01;
                        if (updateMandatory.equalsIgnoreCase("1")) {                               
                        	UpdateManager.updateStatus = 0x02; // mandatory update
                        } 
                    }
                } else {
                    UpdateManager.updateStatus = -0x01;
                    UpdateManager.downloadLink = "";
                }
            }

            final String saveLocation = "PREFERENCE_UPATE_STATUS_" + c.b(c.aqU, "MIDlet-Version");
            // Negative statuses, such as -1 for a body without "http", are stored as 0. The link
            // saved next may be "", which then replaces an older one.
            final int value = UpdateManager.updateStatus < 0x00 ? 0x00 : UpdateManager.updateStatus; 
            PreferenceStore.set(saveLocation, Integer.valueOf(value), "AUTOUPDATE");

            // save download link
            UpdateManager.saveDownloadLink(UpdateManager.downloadLink);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after exceptions.
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }	

}
