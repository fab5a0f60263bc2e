/*
 * Holds a Vector of items in a package-visible field.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import java.util.Vector;

public final class ItemList {
	Vector items = new Vector();
}
