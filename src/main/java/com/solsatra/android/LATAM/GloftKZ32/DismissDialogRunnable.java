/*
 * Dismisses the host's current dialog and then clears the reference; any exception, including a
 * null dialog, is silently ignored.
 */
package com.solsatra.android.LATAM.GloftKZ32;

final class DismissDialogRunnable
  implements Runnable
{
  private DialogHost host;

  DismissDialogRunnable(DialogHost host)
  {
    this.host = host;
  }

  @Override
  public final void run()
  {
    try
    {
      this.host.dialog.dismiss();
      this.host.dialog = null;
      return;
    }
    catch (Exception e)
    {
    }
  }
}
