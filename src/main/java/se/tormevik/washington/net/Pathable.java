package se.tormevik.washington.net;

import Annotations.NonNull2;

/**
 * getPath must not return null, because callers append it straight after the base URL.
 */
public interface Pathable {
    @NonNull2
    String getPath();
}
