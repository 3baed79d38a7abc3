/*
 * Wraps a given Typeface in a new TypefaceSpan through one static factory method.
 */
package se.tormevik.washington.view;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

/** Creates TypefaceSpan instances. */
public final class TypefaceSpanFactory {
    public static TypefaceSpan createTypefaceSpan(Typeface tf) {
        return new TypefaceSpan(tf);
    }
}
