/*
 * Record of an item's label, quantity, icon, description and extra text. The quantity, including
 * the default zero, is kept in Globals.encodeInt form, and a null icon keeps the empty default.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

public final class ItemRecord
{
    String label = "";
    int quantity = Globals.encodeInt(0);
    String icon = "";
    String description = "";
    String extra = "";

    public ItemRecord()
    {
    }

    public ItemRecord(String lbl, int qty, String ico, String desc, String ext)
    {
        label = lbl;
        quantity = Globals.encodeInt(qty);
        if (ico != null) icon = ico;
        description = desc;
        extra = ext;
    }
}
