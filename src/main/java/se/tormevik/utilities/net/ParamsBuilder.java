/*
 * Collects key-value pairs in insertion order; build returns the live map, so later put calls
 * still change it.
 */
package se.tormevik.utilities.net;

import java.util.LinkedHashMap;

public class ParamsBuilder {
    private final LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
    public ParamsBuilder() {
    }

    public ParamsBuilder put(String key, String value) {
        mMap.put(key, value);
        return this;
    }

    public LinkedHashMap<String, String> build() {
        return mMap;
    }
}
