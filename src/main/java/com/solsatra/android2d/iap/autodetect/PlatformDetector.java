/*
 * detect reads the SIM's MCC+MNC, loads the catalog and picks the first country whose simCodes
 * maps that code to an operator. It then selects that country and operator in OperatorSelection
 * and keeps the operator's products. Last, it prepares PriceFormatter and calls
 * CountryDetector.applyDetection. A missing SIM code, an unreadable catalog or no match returns
 * false with an empty product list.
 */
package com.solsatra.android2d.iap.autodetect;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solsatra.android2d.iap.utils.IapUtils;

import java.util.ArrayList;

/**
 * Detection from the SIM: the operator whose MCC+MNC the SIM carries is chosen, with its country,
 * and the purchase request is built for its products.
 */
public final class PlatformDetector {
    private static ArrayList<Product> products = new ArrayList<Product>();

    public static boolean detect() {
        // Cleared first, so a failed detection leaves no products from an earlier one.
        products = new ArrayList<Product>();
        TelephonyManager tm = (TelephonyManager) IapUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String sim = tm == null ? null : tm.getSimOperator();
        if (sim == null || sim.length() == 0 || !ItemCatalog.load())
            return false;
        for (Product.Country c : ItemCatalog.countries) {
            String operator = c.simCodes.get(sim);
            if (operator != null) {
                OperatorSelection.getInstance().selectCountry(c.name);
                OperatorSelection.getInstance().selectOperator(operator);
                products = OperatorSelection.getInstance().getProducts();
                PriceFormatter.init();
                CountryDetector.applyDetection();
                return true;
            }
        }
        return false;
    }

    /** The detected operator's product at index, or null. */
    public static Product getProduct(int index) {
        return index < products.size() ? products.get(index) : null;
    }
}
