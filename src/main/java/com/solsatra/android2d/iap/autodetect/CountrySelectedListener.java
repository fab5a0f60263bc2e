/*
 * Reacts to a country pick by storing it in OperatorSelection and reloading the operator spinner
 * with that country's operators, resetting the choice to the first entry. The country is read from
 * the spinner's selected item, not from position.
 */
package com.solsatra.android2d.iap.autodetect;

import android.view.View;
import android.widget.AdapterView;

final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

    CountrySelectedListener(CountryDialogThread thread) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CountryDetector.selectCountry(CountryDetector.countrySpinner.getSelectedItem().toString());
        if (CountryDetector.operatorSpinner != null) {
            CountryDetector.fillSpinner(CountryDetector.operatorSpinner, CountryDetector.getOperators());
            CountryDetector.operatorSpinner.setSelection(0);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
