/*
 * Passes the text of each operator the spinner shows to CountryDetector.selectOperator. The choice
 * is recorded as the spinner moves, so OK commits whatever was last shown, and an empty selection
 * changes nothing.
 */
package com.solsatra.android2d.iap.autodetect;

import android.view.View;
import android.widget.AdapterView;

/**
 * The operator spinner: the operator shown is the one OK commits.
 */
final class OkSpinnerListener implements AdapterView.OnItemSelectedListener {
    OkSpinnerListener(CountryDialogThread thread) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CountryDetector.selectOperator(parent.getItemAtPosition(position).toString());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
