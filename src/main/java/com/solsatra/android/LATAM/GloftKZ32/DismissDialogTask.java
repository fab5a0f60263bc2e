/*
 * Does the same dismissal as DismissDialogRunnable, but reaches the dialog through the holder's
 * host; any failure along that chain is swallowed.
 */
package com.solsatra.android.LATAM.GloftKZ32;

final class DismissDialogTask
  implements Runnable
{
  private DialogHolder holder;

  DismissDialogTask(DialogHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final void run()
  {
    try
    {
      this.holder.host.dialog.dismiss();
      this.holder.host.dialog = null;
      return;
    }
    catch (Exception e)
    {
    }
  }
}
