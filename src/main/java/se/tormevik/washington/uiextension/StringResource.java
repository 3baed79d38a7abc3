/*
 * Wraps a single Android string resource id in an immutable object exposed by getResId.
 */
package se.tormevik.washington.uiextension;

import androidx.annotation.StringRes;

public class StringResource {

    private final int resId;

    public StringResource(@StringRes int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return resId;
    }

}
