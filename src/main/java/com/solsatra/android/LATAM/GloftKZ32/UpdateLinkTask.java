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
		// Drops any prefix before the first "http"; the text must contain it.
		content = content.substring(content.indexOf("http"));		
		dialogHost.openLink(content, new DownloadCallback(this));
	}
}
