/*
 * Supplies an endpoint path relative to the backend base URL.
 */
package se.tormevik.washington.net;

import org.jetbrains.annotations.NotNull;

public interface Pathable {
    @NotNull
    String getPath();
}
