/*
 * Cancel button handler for the country dialog; it clears the selection exactly as the Back key
 * does, leaving the controller with result 11 and error code -13.
 */
package com.solsatra.android2d.iap.autodetect;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    CancelClickListener(CountryDialogThread thread) {
    }

    @Override
    public final void onClick(View v) {
        CountryDetector.countryDialog.dismiss();
        CountryDetector.dialogPending = false;

        OperatorSelection.getInstance().setCountry("");
        OperatorSelection.getInstance().setOperator("");

        com.solsatra.android2d.iap.IapController.setResult(11);
        com.solsatra.android2d.iap.IapController.setErrorCode(-13);
    }
}
