/*
 * Parses catalog.json from the /iap/ folder into two parts. The types object is kept as raw JSON
 * and queried by type name and item index. The countries list is rebuilt as Product.Country
 * objects holding each operator's products and a map from SIM code to operator. Products reach
 * their items through itemIndex, which the amount and label lookups parse as an int. Unknown types
 * or indices give "" or 0, but getTypes and getDefaultIndex need a successful load first.
 */
package com.solsatra.android2d.iap.autodetect;

import com.solsatra.android2d.iap.IapController;
import com.solsatra.android2d.iap.utils.IapUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * The IAP catalog shipped with the app (catalog.json): the item types with their items (id, name,
 * label, amount, managed, tracking uid, names per language) and the countries with their
 * operators' products.
 */
public final class ItemCatalog {
    /**
     * Null until a load reaches it. It is set before countries is rebuilt, so a catalog that fails
     * later keeps the new types beside a partial country list.
     */
    private static JSONObject types;
    static final ArrayList<Product.Country> countries = new ArrayList<Product.Country>();

    /** Reads the catalog; false when it is missing or malformed. */
    public static boolean load() {
        byte[] data = IapUtils.readFile(IapController.resolvePath("catalog.json"));
        // A null read returns false before any state changes.
        if (data == null)
            return false;
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            types = json.getJSONObject("types");
            // Cleared only after the types parse, so repeated loads do not pile up countries.
            countries.clear();
            JSONArray list = json.getJSONArray("countries");
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                Product.Country country = new Product.Country();
                country.name = c.getString("name");
                country.isoCode = c.getString("iso");
                country.dialCode = c.getString("dial");
                JSONArray ops = c.getJSONArray("operators");
                for (int j = 0; j < ops.length(); j++) {
                    JSONObject op = ops.getJSONObject(j);
                    String name = op.getString("name");
                    // An operator without a sim key is stored under "", and among several such
                    // operators the last one listed keeps that key.
                    country.simCodes.put(op.optString("sim"), name);
                    ArrayList<Product> products = new ArrayList<Product>();
                    JSONArray prods = op.getJSONArray("products");
                    for (int k = 0; k < prods.length(); k++)
                        products.add(product(country, name, prods.getJSONObject(k)));
                    // LinkedHashMap keeps operators in catalog order, so the first key is the
                    // first operator listed.
                    country.operators.put(name, products);
                }
                countries.add(country);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Product product(Product.Country country, String operator, JSONObject p) throws org.json.JSONException {
        Product prod = new Product();
        prod.country = country;
        prod.operatorName = operator;
        prod.itemIndex = p.getString("item_index");
        prod.price = p.getDouble("price");
        prod.priceLabel = p.getString("label");
        prod.currency = p.getString("currency");
        prod.transport = p.getString("transport");
        // Optional fields read as "" when absent, while a missing required field throws and makes
        // load return false.
        prod.shortCode = p.optString("short_code");
        prod.keyword = p.optString("keyword");
        prod.contentId = p.optString("content_id");
        prod.profileId = p.optString("profile_id");
        prod.serviceUrl = p.optString("service_url");
        prod.serviceParams = p.optString("service_params");
        prod.paymentCode = p.optString("payment_code");
        prod.flowId = p.getInt("flow");
        prod.textId = p.getInt("text");
        return prod;
    }

    private static JSONObject item(String type, int index) {
        // Lower-casing with Locale.US lets "Cash" and "cash" find the same type.
        JSONObject t = types == null ? null : types.optJSONObject(type.toLowerCase(Locale.US));
        JSONArray items = t == null ? null : t.optJSONArray("items");
        // optJSONObject gives null past the array's end, so a bad index means no item rather than
        // an exception.
        return items == null ? null : items.optJSONObject(index);
    }

    public static ArrayList<String> getTypes() {
        ArrayList<String> list = new ArrayList<String>();
        for (Iterator<String> it = types.keys(); it.hasNext();)
            list.add(it.next());
        return list;
    }

    /** A text field of the type's item at index, or "" when there is no such item. */
    private static String field(String type, int index, String name) {
        JSONObject item = item(type, index);
        return item == null ? "" : item.optString(name);
    }

    public static String getItemId(String type, int index) {
        return field(type, index, "id");
    }

    public static String getItemName(String type, int index) {
        return field(type, index, "name");
    }

    public static String getManaged(String type, int index) {
        return field(type, index, "managed");
    }

    public static String getTrackingUid(String type, int index) {
        return field(type, index, "tracking_uid");
    }

    public static int getDefaultIndex(String type) {
        return types.optJSONObject(type).optInt("default");
    }

    /** How much of type the product gives: the amount of its item; 0 when it has none. */
    public static int getAmount(Product prod, String type) {
        // A product with item_index "2" gives the amount of the type's third item; a non-numeric
        // index throws NumberFormatException.
        JSONObject item = item(type, Integer.parseInt(prod.itemIndex));
        return item == null ? 0 : item.optInt("amount");
    }

    public static String getItemLabel(Product prod, String type) {
        return field(type, Integer.parseInt(prod.itemIndex), "label");
    }

    /** The first of products that gives some of type, else the first product. */
    public static Product findProduct(String type, ArrayList<Product> products) {
        // Products are tried in list order, so the earliest with a positive amount wins; an empty
        // list throws IndexOutOfBoundsException.
        for (Product p : products) {
            if (getAmount(p, type) > 0)
                return p;
        }
        return products.get(0);
    }

    /** Whether the type's items have names per language. */
    public static boolean hasLocalizedName(String type) {
        // Only the type's first item is looked at.
        JSONObject item = item(type, 0);
        return item != null && item.has("names");
    }

    /** The item's name in lang, else in EN, else its plain name. */
    public static String getLocalizedName(String type, int index, String lang) {
        JSONObject item = item(type, index);
        if (item == null)
            return "";
        JSONObject names = item.optJSONObject("names");
        if (names == null)
            return item.optString("name");
        String lg = lang.toUpperCase(Locale.US);
        // With lang "pt" and no PT entry the EN name is used, and without EN the plain name.
        return names.has(lg) ? names.optString(lg) : names.optString("EN", item.optString("name"));
    }
}
