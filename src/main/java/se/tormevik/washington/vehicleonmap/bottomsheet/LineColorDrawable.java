package se.tormevik.washington.vehicleonmap.bottomsheet;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

/**
 * Background of a line's icon or number badge: a rectangle in the line colour. The colour comes as
 * the backend sends it, without the leading '#'.
 */
class LineColorDrawable extends GradientDrawable {

    LineColorDrawable(@NonNull String color) {
        setShape(RECTANGLE);
        setColor(Color.parseColor("#" + color));
    }
}
