/*
 * Holds one public, reassignable reference of type s; the two static factories pass their size or
 * pixel arguments to static methods of s and wrap the result.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import javax.microedition.b.s;

public final class ImageHolder {
    public s image;

    public ImageHolder() {
    }

    public ImageHolder(s image) {
        this.image = image;
    }

    public static ImageHolder createBlank(int width, int height) {
        return new ImageHolder(s.cm(width, height));
    }

    public static ImageHolder fromPixels(int[] argb, int width, int height, boolean alpha) {
        return new ImageHolder(s.d(argb, width, height, alpha));
    }
}
