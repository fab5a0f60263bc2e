/*
 * getDisplayPrice prefers a non-empty catalog label; otherwise 1.5 with currency BRL shows as 1.50
 * BRL, using the default locale's decimal separator. init must have run before a product without a
 * label is shown.
 */
package com.solsatra.android2d.iap.autodetect;

import java.text.DecimalFormat;

/**
 * Shows product prices: the label the catalog gives, else the price with two decimals and its
 * currency.
 */
public final class PriceFormatter {
    private static DecimalFormat format;

    public static void init() {
        format = new DecimalFormat("0.00");
    }

    public static String getDisplayPrice(Product prod) {
        if (prod.priceLabel != null && prod.priceLabel.length() > 0)
            return prod.priceLabel;
        return format.format(prod.price) + " " + prod.currency;
    }
}
