/*
 * Treats a press on the dialog's neutral button like a cancel by calling the creating runnable's
 * callback onCancel.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.content.DialogInterface;

final class DialogOkListener
  implements DialogInterface.OnClickListener
{
  private ShowHtmlDialogRunnable parent;

  DialogOkListener(ShowHtmlDialogRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.parent.callback.onCancel();
  }
}
