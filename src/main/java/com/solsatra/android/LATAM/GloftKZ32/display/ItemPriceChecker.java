/*
 * Returns 0 only when a CrmJson has non-null currency and price values and the price parses to a
 * number not below zero; otherwise it returns -2147483646.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

public final class ItemPriceChecker {
    private double price = 0d;

    public final int validate(CrmJson crmJson) {
        int result = -2147483646;
        Object currency = crmJson.getValue("currency");
        if (currency != null) {
            Object price = crmJson.getValue("price");
            if (price != null) {
                try {
                    this.price = Double.parseDouble((String) price);
                    // The price is stored before the sign test, so a negative price is still kept;
                    // NaN also yields 0, since NaN < 0.0 is false.
                    result = this.price < 0.0 ? -2147483646 : 0;
                } catch (NumberFormatException nfe) {
                    // an unparsable price keeps the error result
                }
            }
        }
        return result;
    }
}
