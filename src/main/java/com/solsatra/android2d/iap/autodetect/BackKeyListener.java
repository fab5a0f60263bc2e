/*
 * Handles the Back key on the country dialog the same way as the Cancel button: it closes the
 * dialog, clears the pending flag and the chosen country and operator, and leaves result 11 with
 * error code -13.
 */
package com.solsatra.android2d.iap.autodetect;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    BackKeyListener(CountryDialogThread thread) {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key release acts, so one press runs the reset once even though the key-down is
        // consumed too.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            CountryDetector.countryDialog.dismiss();
            CountryDetector.dialogPending = false;

            OperatorSelection.getInstance().setCountry("");
            OperatorSelection.getInstance().setOperator("");

            com.solsatra.android2d.iap.IapController.setResult(11);
            com.solsatra.android2d.iap.IapController.setErrorCode(-13);
        }

        // Back is consumed, so the dialog's default Back handling never runs; other keys go on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
