/*
 * Runnable that opens an update link through DialogHost with a DownloadCallback for this task. It
 * uses the given url unless that is blank, and the stored download link otherwise.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import javax.microedition.midlet.c;

final class UpdateLinkTask implements Runnable, CallbackOwner {
	
	private String url;
	UpdateLinkTask(String url) {	
		this.url = url;		
	}
	
	@Override
	public final void run() {
		DialogHost dialogHost = new DialogHost(c.aqU, true);
		String content = this.url;
		if (UpdateManager.isBlank(content)) {
			content = UpdateManager.getDownloadLink();
		}
		// The stored link may be null, which would make indexOf throw.
		if (content == null) content = "";
		// Drops any prefix before the first "http", when there is one.
		content = content.substring(Math.max(0, content.indexOf("http")));		
		dialogHost.openLink(content, new DownloadCallback(this));
	}
}
