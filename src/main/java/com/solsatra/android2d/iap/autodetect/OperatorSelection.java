/*
 * Keeps one chosen country name and one operator name, checked against ItemCatalog.countries on
 * every read, so a name missing from the loaded catalog reads as no country. update matches the
 * SIM's ISO country against the catalog and chooses that country, plus its operator when it has
 * only one. getProducts and getSelectedProduct then return that operator's products. The catalog
 * must be loaded first, because every lookup walks its countries list.
 */
package com.solsatra.android2d.iap.autodetect;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solsatra.android2d.iap.utils.IapUtils;

import java.util.ArrayList;

/**
 * The country and operator chosen for the catalog. update takes the country from the SIM, and its
 * operator too when it has only one; otherwise the player picks them.
 */
public final class OperatorSelection {
    private static OperatorSelection instance;
    /** When set, the player may not pick an operator. */
    public static boolean selectionDisabled;

    /**
     * An empty name means nothing is chosen, and both names start empty.
     */
    private String country = "";
    private String operator = "";

    public static OperatorSelection getInstance() {
        if (instance == null)
            instance = new OperatorSelection();
        return instance;
    }

    private Product.Country currentCountry() {
        for (Product.Country c : ItemCatalog.countries) {
            // When two countries share a name, the first one wins.
            if (c.name.equals(country))
                return c;
        }
        return null;
    }

    public void update() {
        TelephonyManager tm = (TelephonyManager) IapUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager or a SIM country, the empty string is matched instead.
        String simCountry = tm == null || tm.getSimCountryIso() == null ? "" : tm.getSimCountryIso();
        for (Product.Country c : ItemCatalog.countries) {
            // getSimCountryIso reports lower case, so the match ignores case: "br" finds a catalog
            // "BR".
            if (c.isoCode.equalsIgnoreCase(simCountry)) {
                // an operator already chosen in the SIM's country is kept
                if (!c.name.equals(country))
                    selectCountry(c.name);
                // The single operator is chosen again on each update. With two or more operators,
                // the player's pick, or the lack of one, stays.
                if (c.operators.size() == 1)
                    selectOperator(c.operators.keySet().iterator().next());
            }
        }
    }

    /** The first product of the chosen operator, or null while none is chosen. */
    public static Product getSelectedProduct() {
        ArrayList<Product> products = getInstance().getProducts();
        // The operator's first product stands for it.
        return products.isEmpty() ? null : products.get(0);
    }

    /** The countries the player can choose from. */
    public ArrayList<String> getOptions() {
        return getCountries();
    }

    public ArrayList<String> getCountries() {
        ArrayList<String> names = new ArrayList<String>();
        for (Product.Country c : ItemCatalog.countries)
            names.add(c.name);
        return names;
    }

    /** The operators of the chosen country. */
    public ArrayList<String> getOperators() {
        Product.Country c = currentCountry();
        return c == null ? new ArrayList<String>() : new ArrayList<String>(c.operators.keySet());
    }

    /** The products of the chosen operator; empty while none is chosen. */
    public ArrayList<Product> getProducts() {
        Product.Country c = currentCountry();
        ArrayList<Product> products = c == null ? null : c.operators.get(operator);
        // The list returned is the catalog's own, not a copy, so changing it changes the catalog.
        return products == null ? new ArrayList<Product>() : products;
    }

    /** Chooses a country by name; its operator is chosen again. */
    public void selectCountry(String name) {
        country = name;
        // Cleared so an operator of the old country is not looked up in the new one.
        operator = "";
    }

    public void selectOperator(String name) {
        operator = name;
    }

    public String getCurrentCountry() {
        // A name that is not in the catalog reads as null.
        return currentCountry() == null ? null : country;
    }

    public void setCountry(String name) {
        // Unlike selectCountry, this keeps the operator.
        country = name;
    }

    public void setOperator(String name) {
        operator = name;
    }
}
