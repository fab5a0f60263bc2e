/*
 * Confirms the dialog: stores the chosen operator, rebuilds the purchase request, marks detection
 * done and resumes the flow.
 */
package com.solsatra.android2d.iap.autodetect;

import android.view.View;

final class OkClickListener implements View.OnClickListener {

    OkClickListener(CountryDialogThread thread) {
    }

    @Override
    public final void onClick(View v) {
        CountryDetector.countryDialog.dismiss();
        CountryDetector.dialogPending = false;

        // Any failure here, such as getSelectedItem returning null on an empty operator list, ends
        // with result 11 and error -17; the dialog is already dismissed either way.
        try {
            CountryDetector.selectOperator(CountryDetector.operatorSpinner.getSelectedItem().toString());

            CountryDetector.applyDetection();
            CountryDetector.setDetected(true);
            com.solsatra.android2d.iap.IapController.continueFlow();
        } catch (Exception e) {
            com.solsatra.android2d.iap.IapController.setResult(11);
            com.solsatra.android2d.iap.IapController.setErrorCode(-17);
        }
    }
}
