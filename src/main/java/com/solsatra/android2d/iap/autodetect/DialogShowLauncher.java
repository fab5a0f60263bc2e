/*
 * Background thread whose only job is posting DialogShowTask to the UI thread.
 */
package com.solsatra.android2d.iap.autodetect;

final class DialogShowLauncher extends Thread {

    @Override
    public final void run() {
        com.solsatra.android2d.iap.IapController.getActivity().runOnUiThread(new DialogShowTask(this));
    }
}
