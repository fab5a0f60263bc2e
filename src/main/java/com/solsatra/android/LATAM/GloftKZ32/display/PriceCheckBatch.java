/*
 * Clears the shared Vector, then validates each CrmJson with a fresh ItemPriceChecker and stores
 * that checker; the validate results are ignored, and checkAll always returns 0.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import java.util.Vector;

public final class PriceCheckBatch {
    Vector checks = new Vector();

    public final int checkAll(CrmJson[] crmJsonArr) {
        this.checks.removeAllElements();
        for (int i = 0; i < crmJsonArr.length; i++) {
            ItemPriceChecker itemPriceChecker = new ItemPriceChecker();
            itemPriceChecker.validate(crmJsonArr[i]);
            this.checks.addElement(itemPriceChecker);
        }
        return 0;
    }
}
