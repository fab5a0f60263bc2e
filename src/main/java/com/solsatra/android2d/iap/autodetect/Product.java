/*
 * Holds one catalog product as public fields that ItemCatalog fills from JSON, and its Country
 * links back to all of that country's operators. The transport text alone picks the billing type:
 * only the exact, case-sensitive "HTTP" gives BILLING_HTTP, and anything else, empty or null
 * included, gives BILLING_SMS.
 */
package com.solsatra.android2d.iap.autodetect;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A product of the catalog: what one operator of one country sells at one price, the item index
 * it gives in each item type, how it is billed and which texts it uses.
 */
public final class Product {
    public static final int BILLING_SMS = 0;
    public static final int BILLING_HTTP = 1;

    /** A country of the catalog and its operators' products; simCodes maps MCC+MNC to operator. */
    public static final class Country {
        public String name, isoCode, dialCode;
        public final LinkedHashMap<String, ArrayList<Product>> operators = new LinkedHashMap<String, ArrayList<Product>>();
        /**
         * Keys are the MCC+MNC codes the SIM reports, and PlatformDetector looks operators up
         * here.
         */
        public final LinkedHashMap<String, String> simCodes = new LinkedHashMap<String, String>();
    }

    public Country country;
    public String operatorName;
    public String itemIndex;
    public double price;
    public String priceLabel, currency, transport, shortCode, keyword;
    public String contentId, profileId, serviceUrl, serviceParams, paymentCode;
    public int flowId;
    public int textId;

    /** HTTP products are billed over HTTP, the others by SMS. */
    public int getBillingType() {
        return "HTTP".equals(transport) ? BILLING_HTTP : BILLING_SMS;
    }
}
