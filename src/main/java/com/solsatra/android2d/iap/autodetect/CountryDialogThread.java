/*
 * Builds the country and operator picker dialog and wires its listeners. Although it extends
 * Thread, it is handed to runOnUiThread, so run() executes on the UI thread rather than on a new
 * thread. It only builds; DialogShowTask shows the dialog later, and the attached listeners reach
 * the spinners and dialog through CountryDetector's static fields.
 */
package com.solsatra.android2d.iap.autodetect;

import android.app.Dialog;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsatra.android.LATAM.GloftKZ32.R;
import com.solsatra.android2d.iap.utils.IapUtils;

final class CountryDialogThread extends Thread {

    @Override
    public final void run() {
        CountryDetector.countryDialog = new Dialog(com.solsatra.android2d.iap.IapController.getActivity());
        CountryDetector.countryDialog.setContentView(R.layout.iap_layout_autodetect_country);
        CountryDetector.countryDialog.setTitle(IapUtils.getLocalizedString(R.string.cs_title));
        // Not cancelable, so the default cancel paths cannot close it; Back is handled by
        // BackKeyListener instead.
        CountryDetector.countryDialog.setCancelable(false);

        TextView tvCountr = (TextView) CountryDetector.countryDialog.findViewById(R.id.tvCountry);
        tvCountr.setText(IapUtils.getLocalizedString(R.string.cs_label_country));

        TextView tvOp = (TextView) CountryDetector.countryDialog.findViewById(R.id.tvOperator);
        tvOp.setText(IapUtils.getLocalizedString(R.string.cs_label_operator));

        CountryDetector.countrySpinner = (Spinner) CountryDetector.countryDialog.findViewById(R.id.gdc_spin_autodetect_dialog_country);
        CountryDetector.fillSpinner(CountryDetector.countrySpinner, CountryDetector.getCountries());

        // The current country is preselected before the selection listener is attached; if it is
        // missing from the list, indexOf yields -1.
        String currentCountry = CountryDetector.getCurrentCountry();
        if (currentCountry != null) {
            CountryDetector.countrySpinner.setSelection(CountryDetector.getCountries().indexOf(currentCountry));
        }

        CountryDetector.countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));

        CountryDetector.operatorSpinner = (Spinner) CountryDetector.countryDialog.findViewById(R.id.gdc_spin_autodetect_dialog_operator);
        // The operator list reflects the country held by OperatorSelection at build time;
        // CountrySelectedListener refills it when the country changes.
        CountryDetector.fillSpinner(CountryDetector.operatorSpinner, CountryDetector.getOperators());
        CountryDetector.operatorSpinner.setOnItemSelectedListener(new OkSpinnerListener(this));

        Button okBtn = (Button) CountryDetector.countryDialog.findViewById(R.id.cs_btn_autodetect_country_ok);
        okBtn.setText(IapUtils.getLocalizedString(R.string.cs_btn_ok));
        okBtn.setOnClickListener(new OkClickListener(this));

        Button cancelBtn = (Button) CountryDetector.countryDialog.findViewById(R.id.cs_btn_autodetect_country_cancel);
        cancelBtn.setText(IapUtils.getLocalizedString(R.string.cs_btn_cancel));
        cancelBtn.setOnClickListener(new CancelClickListener(this));

        CountryDetector.countryDialog.setOnKeyListener(new BackKeyListener(this));
    }
}
