/*
 * Final class whose three constructors do no work; the AdPolicy constructor forwards to the
 * private byte one.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

public final class CrmConstructorStub {
    public CrmConstructorStub() {
    }

    private CrmConstructorStub(byte unused) {
    }

    CrmConstructorStub(AdPolicy item) {
        this((byte) 0);
    }
}
