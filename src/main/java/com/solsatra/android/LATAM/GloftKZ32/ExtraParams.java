/*
 * Groups eleven package-private string fields, each null until assigned, with no behaviour of its
 * own.
 */
package com.solsatra.android.LATAM.GloftKZ32;

public final class ExtraParams {

    String paramA = null;
    String paramB = null;
    String paramC = null;
    String paramD = null;
    String paramE = null;
    String paramF = null;
    String paramG = null;
    String paramH = null;
    String paramI = null;
    String paramJ = null;
    String paramK = null;
}
