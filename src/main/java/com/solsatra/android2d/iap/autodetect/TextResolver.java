/*
 * Resolves localized purchase texts for a product from a key-value table read from an embedded
 * file. loadTextTable must run first; formatText then maps the product's text id and language to a
 * row listing message keys, picks the key at position type, and fills that message with price,
 * item and short-code values. resolveOperatorId derives an integer id from a product's country
 * codes, operator name and transport.
 */
package com.solsatra.android2d.iap.autodetect;

import com.solsatra.android.LATAM.GloftKZ32.R;
import com.solsatra.android2d.iap.utils.IapUtils;

import java.util.Hashtable;
import java.util.Locale;

public final class TextResolver {

    /**
     * Shared by every lookup; never cleared, so reloading adds to it and a repeated key keeps its
     * last value.
     */
    private static Hashtable<String, String> textMap = new Hashtable<>();

    public static void loadTextTable(boolean flowDetection) {
        byte[] buff;

        String path = IapUtils.getString(R.string.k_EmbeddedFlowTextPath);
        path = com.solsatra.android2d.iap.IapController.resolvePath(path);

        buff = IapUtils.readFile(path);

        if (buff != null) {
            String txt = new String(buff);
            // Lines without a semicolon are skipped; the value keeps any later semicolons, which
            // formatText splits on.
            String[] lines = txt.split("\n");

            if (lines != null) {
                for (int i = 0; i < lines.length; i++) {
                    // each line holds "key;value"
                    int idx = lines[i].indexOf(';');

                    if (idx != -1) {
                        textMap.put(lines[i].substring(0, idx), lines[i].substring(idx + 1));
                    }
                }
            }
        }

        if (flowDetection) {
            Product p = OperatorSelection.getSelectedProduct();
            if (p != null) {
                int textId = p.textId;
            }
        } else {
            Product p = PlatformDetector.getProduct(0);
            if (p != null) {
                int textId = p.textId;
            }
        }
    }

    public static String getText(Product prod, int type) {
        return getLocalizedText(prod, type, IapUtils.getString(R.string.k_ItemCash));
    }

    public static String getLocalizedText(Product prod, int type, String itemType) {
        return formatText(prod, type, itemType, com.solsatra.android2d.iap.IapController.getLanguage());
    }

    /**
     * Loops only to retry: when type 6 finds no message it becomes type 1 and the lookup runs
     * again; every other path returns inside the loop, and a null product returns an empty string.
     */
    public static String formatText(Product prod, int type, String itemType, String mLang) {
        String t = "";
        while (textMap != null && prod != null) {
            // Language overrides: AR becomes EN for types 0 to 3, 6 and 7; ARM becomes AR for type
            // 0 only, which is how the shop title in CountryDetector is requested.
            if (mLang.equalsIgnoreCase("AR")
                    && (type == 1 || type == 2 || type == 3 || type == 0 || type == 6 || type == 7)) {
                mLang = "EN";
            }

            if (mLang.equalsIgnoreCase("ARM")
                    && (type == 0)) {
                mLang = "AR";
            }

            // Text id 18 is swapped for 8 on types 1 and 6 when price is at most 50, e.g. price 40
            // and type 1 give row 8.
            int pid = prod.textId;

            if (pid == 18) {
                if (prod.price <= 50 && (type == 1 || type == 6)) {
                    pid = 8;
                }
            }

            if (pid == 20
                    && (type == 1 || type == 2 || type == 3 || type == 6 || type == 7)) {
                mLang = "PL";
            }

            if (pid == 27
                    && (type == 1 || type == 2 || type == 3 || type == 6 || type == 7)) {
                mLang = "TH";
            }

            // Item text defaults to amount, a space and the catalog label; a localized name at
            // index 0 replaces it when the catalog has one.
            String level = "";
            itemType = itemType.toLowerCase();
            String itemTxt = ItemCatalog.getAmount(prod, itemType)
                    + " "
                    + ItemCatalog.getItemLabel(prod, itemType);

            if (ItemCatalog.hasLocalizedName(itemType)) {
                itemTxt = ItemCatalog.getLocalizedName(itemType, 0, mLang);
            }

            mLang = mLang.toUpperCase();

            // Row lookup order is id_LANG, id_EN, 8_LANG, 8_EN; for id 5 and FR this tries 5_FR,
            // 5_EN, 8_FR, 8_EN and returns empty if none exists.
            String tType = pid + "_" + mLang;

            String strFrmt = textMap.get(tType);

            if (strFrmt == null) { //try looking up with EN

                tType = pid + "_EN";
                strFrmt = textMap.get(tType);

                if (strFrmt == null) {
                    tType = "8_" + mLang;
                    strFrmt = textMap.get(tType);

                    if (strFrmt == null) {
                        strFrmt = textMap.get("8_EN");

                        if (strFrmt == null) {
                            return "";
                        }
                    }
                }
            }

            // The row is a semicolon list of message keys indexed by type, so a row with three
            // keys yields empty for type 3 or above.
            String[] groups = strFrmt.split(";");
            if (type >= groups.length) {
                return "";
            }

            String mKey = groups[type];
            String mValue = textMap.get(mKey);
            if (mValue != null) {
                if (pid == 6) {
                    // Level is filled only for id 6: price 10 gives "2", price 5 gives "1".
                    level = (prod.price > 5) ? "2" : "1";
                }

                String itemName = ItemCatalog.getLocalizedName(itemType, Integer.parseInt(prod.itemIndex), mLang);
                // Id 27 takes the item name in the app language, with Arabic read as English, and
                // prefixes it with a space.
                if (pid == 27) {
                    if (ItemCatalog.hasLocalizedName(itemType)) {
                        String lang = com.solsatra.android2d.iap.IapController.getLanguage().toLowerCase(Locale.US);
                        itemName = " " + ItemCatalog.getLocalizedName(itemType, Integer.parseInt(prod.itemIndex),
                                lang.equals("ar") ? "en" : lang);
                    } else {
                        itemName = " " + ItemCatalog.getItemLabel(prod, itemType);
                    }
                }

                t = mValue;
                // Arguments go in this fixed order: price label, item text, level, short code,
                // item name, amount.
                t = IapUtils.format(t, new String[]{prod.priceLabel, itemTxt, level, prod.shortCode, itemName,
                        String.valueOf(ItemCatalog.getAmount(prod, itemType))});

                if (type == 1 || type == 6) {
                    t = t.replace("|", "");
                }

                // Literal backslash-n becomes a line break except in the type 1 text of flow 17,
                // which CountryDetector splits on that marker itself.
                if (type != 1 || prod.flowId != 17) {
                    t = t.replace("\\n", System.getProperty("line.separator"));
                }

                return t;
            } else {
                // text 6 falls back to text 1
                if (type == 6) {

                    type = 1;
                    continue;

                } else {
                    return "";
                }
            }
        }

        return t;
    }

    /**
     * Builds a dial:iso code such as 33:FR and maps it, with the lowercased operator name and
     * transport, to an id starting from 8. Open-market matches return at once; later checks can
     * overwrite the id, and any exception, such as a null field, returns the id reached so far.
     */
    public static int resolveOperatorId(Product prod) {
        int retId = 8;

        try {
            String operator = prod.operatorName.toLowerCase();
            String currentCode = prod.country.dialCode + ":" + prod.country.isoCode;

            if (operator.indexOf("open market") != -1) {
                if (currentCode.equals("90:TR")) {
                    return 3; //open market TR
                } else if (currentCode.equals("33:FR")) {
                    return 6; //open market FR
                } else if (currentCode.equals("420:CZ")) {
                    return 38; //open market CZ
                } else if (currentCode.equals("359:BG")) {
                    return 28; //open market BG
                } else if (currentCode.equals("381:RS")) {
                    return 29; //open market RS
                } else if (currentCode.equals("40:RO")) {
                    return 30; //open market RO
                } else if (currentCode.equals("36:HU")) {
                    return 31; //open market HU
                } else if (currentCode.equals("421:SK")) {
                    return 32; //open market SK
                } else if (currentCode.equals("387:BA")) {
                    return 33; //open market BA
                } else if (currentCode.equals("385:HR")) {
                    return 34; //open market HR
                } else if (currentCode.equals("386:SI")) {
                    return 35; //open market SI
                } else if (currentCode.equals("380:UA")) {
                    return 36; //open market UA
                }
            }

            // Only the first matching branch in this chain applies; GB Orange and T-Mobile match
            // before the SMS branch, so an SMS product on those operators gets 26, not 10.
            if (currentCode.equals("48:PL")) {
                retId = 20;
            } else if (currentCode.equals("62:ID")) {
                if (operator.indexOf("telkomsel") != -1) {
                    retId = 11;    //Telkomsel
                } else {
                    retId = 24;
                }
            } else if (currentCode.equals("61:AU") && operator.indexOf("vodafone") != -1) {
                retId = 16;
            } else if (currentCode.equals("55:BR")) {
                retId = 15;
            } else if (currentCode.equals("46:SE")) {
                retId = 18;
            } else if (currentCode.equals("94:LK")) {
                retId = 22;
            } else if ((currentCode.equals("7:RU") && operator.indexOf("beeline") != -1) ||
                    (currentCode.equals("7:RU") && operator.indexOf("megafon") != -1) ||
                    (currentCode.equals("7:RU") && operator.indexOf("mts") != -1)) {
                retId = 8;
            } else if (currentCode.equals("420:CZ") && operator.indexOf("t-mobile") != -1) {
                retId = 19;    //t-mobile CZ
            } else if (currentCode.equals("59:DT") && operator.indexOf("orange") != -1) {
                retId = 25;
            } else if (currentCode.equals("44:GB") && operator.indexOf("orange") != -1) {
                retId = 26;
            } else if (currentCode.equals("44:GB") && operator.indexOf("t-mobile") != -1) {
                retId = 26;    //t-mobile GB
            } else if (prod.transport.equals("SMS")) {
                if (currentCode.equals("49:DE") ||
                        currentCode.equals("43:AT")) {
                    return 2;
                } else if (currentCode.equals("45:DK")) { // Denmark
                    return 4;
                } else if (currentCode.equals("91:IN")) {
                    return 7;
                } else if (currentCode.equals("34:ES")) {
                    return 0;
                } else if (currentCode.equals("44:GB") ||
                        currentCode.equals("353:IE")) {
                    retId = 10;
                } else if (currentCode.equals("58:VE")) {
                    retId = 12;
                } else if (currentCode.equals("389:MK")) {
                    retId = 21;
                } else if (currentCode.equals("66:TH")) {
                    retId = 27;
                }
            }
            // Spain over HTTP overrides the chain: flow 17 returns 17, then Movistar 13 and
            // Vodafone 9; other operators keep the earlier id.
            if (currentCode.equals("34:ES") && prod.transport.equals("HTTP")) {

                if (prod.flowId == 17) {
                    return 17;
                }

                if (operator.indexOf("movistar") != -1) {
                    return 13;
                } else if (operator.indexOf("vodafone") != -1) {
                    return 9;
                }
            }
            // These last checks overwrite whatever id the chain set, e.g. any 961:LB product ends
            // with 37.
            if (currentCode.equals("961:LB")) {
                retId = 37;
            } else if (currentCode.equals("33:FR") && prod.transport.equals("HTTP")
                    && operator.indexOf("http bouygues fr") != -1) {
                retId = 39;
            }
        } catch (Exception ignored) {
        }

        return retId;
    }

}
