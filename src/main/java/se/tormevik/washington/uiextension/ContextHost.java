/*
 * Declares a source for a root view container and a Context, either of which may be null.
 */
package se.tormevik.washington.uiextension;

import android.content.Context;
import android.view.ViewGroup;

import org.jetbrains.annotations.Nullable;

public interface ContextHost {

    @Nullable
    ViewGroup getRootContainer();

    @Nullable
    Context getContext();

}
