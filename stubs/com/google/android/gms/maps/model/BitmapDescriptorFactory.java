// Stand-in for the Google Maps BitmapDescriptorFactory (Play services are not part of this build).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor fromBitmap(Bitmap image) { return new BitmapDescriptor(image, HUE_RED); }

    public static BitmapDescriptor defaultMarker() { return new BitmapDescriptor(null, HUE_RED); }

    public static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(null, hue); }
}
