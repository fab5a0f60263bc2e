/*
 * Passes a dialog cancel event on to the onCancel method of the callback held by the
 * ShowHtmlDialogRunnable that built the dialog.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  private ShowHtmlDialogRunnable parent;

  DialogCancelListener(ShowHtmlDialogRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.parent.callback.onCancel();
  }
}
