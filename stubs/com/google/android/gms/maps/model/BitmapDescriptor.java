// Stand-in for the Google Maps BitmapDescriptor (Play services are not part of this build): holds the icon bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The icon bitmap, or null for the default marker. */
    public Bitmap getBitmap() { return bitmap; }

    public float getHue() { return hue; }
}
