/*
 * Shows an alert whose message is the static DialogHost.htmlMessage rendered as HTML; both Ok and
 * cancel lead to callback.onCancel().
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.app.AlertDialog;
import android.text.Html;

final class ShowHtmlDialogRunnable
  implements Runnable
{
  final DownloadCallback callback;

  ShowHtmlDialogRunnable(DialogHost host, DownloadCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    // Reads the static DialogHost.context for building and for the app-name title, so it must be
    // set and this must run on a looper thread.
    new AlertDialog.Builder(DialogHost.context).setMessage(Html.fromHtml(DialogHost.htmlMessage)).setNeutralButton("Ok", new DialogOkListener(this)).setOnCancelListener(new DialogCancelListener(this)).setTitle(DialogHost.context.getString(R.string.MIDlet_Name)).show();
  }
}
