/*
 * openLink builds the notice HTML from the text for the current language plus the link, stores it
 * in the static htmlMessage, and posts a ShowHtmlDialogRunnable through c.aqV.runOnUiThread.
 * context, htmlMessage and language are static, so every host shares them and htmlMessage always
 * holds the text of the latest openLink.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.app.Dialog;
import android.content.Context;

import javax.microedition.midlet.c;

/**
 * Shows the update notice: the download link as an HTML message, in the language set through
 * UpdateManager.setLanguage, on the game's activity.
 */
final class DialogHost
{
	static Context context;
	static String htmlMessage;
	static String language = "EN";

	Dialog dialog;

	DialogHost(c midlet, boolean html)
	{
		context = c.aqV;
	}

	/** The notice text for a language; English where there is none. */
	static String noticeText(String lang)
	{
		// Matching ignores case, so "fr" and "FR" both match; ES and EC share one text, and so do
		// PT and BR.
		if (lang.equalsIgnoreCase("FR"))
			return "Une nouvelle version du jeu est disponible :";
		if (lang.equalsIgnoreCase("ES") || lang.equalsIgnoreCase("EC"))
			return "Hay una nueva versi\u00f3n del juego disponible:";
		if (lang.equalsIgnoreCase("PT") || lang.equalsIgnoreCase("BR"))
			return "Uma nova vers\u00e3o do jogo est\u00e1 dispon\u00edvel:";
		if (lang.equalsIgnoreCase("DE"))
			return "Eine neue Version des Spiels ist verf\u00fcgbar:";
		if (lang.equalsIgnoreCase("IT"))
			return "\u00c8 disponibile una nuova versione del gioco:";
		if (lang.equalsIgnoreCase("ZH"))
			return "\u6e38\u620f\u6709\u65b0\u7248\u672c\u53ef\u7528\uff1a";
		return "A new version of the game is available:";
	}

	/** Shows the notice for link on the UI thread; closing it reaches callback.onCancel. */
	void openLink(String link, DownloadCallback callback)
	{
		// The link appears twice, once as the href and once as the visible text.
		htmlMessage = noticeText(language) + "<br><a href=\"" + link + "\">" + link + "</a>";
		c.aqV.runOnUiThread(new ShowHtmlDialogRunnable(this, callback));
	}
}
