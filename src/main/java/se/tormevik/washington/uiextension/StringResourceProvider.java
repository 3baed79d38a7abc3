/*
 * Declares a single method that supplies a non-null StringResource wrapper.
 */
package se.tormevik.washington.uiextension;

import org.jetbrains.annotations.NotNull;

public interface StringResourceProvider {
    @NotNull
    StringResource getStringResource();
}
