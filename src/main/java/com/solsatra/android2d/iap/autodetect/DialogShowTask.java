/*
 * Shows the dialog CountryDialogThread built; it runs on the UI thread through runOnUiThread.
 */
package com.solsatra.android2d.iap.autodetect;

final class DialogShowTask extends Thread {

    DialogShowTask(DialogShowLauncher thread) {
    }

    @Override
    public final void run() {
        CountryDetector.countryDialog.show();
    }

}
