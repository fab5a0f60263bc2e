package com.solsatra.android.LATAM.GloftKZ32.display;

import javax.microedition.b.s;

/**
 * Holds one s image. The no-argument constructor leaves image null until it is assigned.
 */
public final class ImageHolder {
    public s image;

    public ImageHolder() {
    }

    public ImageHolder(s image) {
        this.image = image;
    }

    public static ImageHolder createBlank(int i, int i2) {
        return new ImageHolder(s.cm(i, i2));
    }

    public static ImageHolder fromPixels(int[] iArr, int i, int i2, boolean z) {
        return new ImageHolder(s.d(iArr, i, i2, z));
    }
}
