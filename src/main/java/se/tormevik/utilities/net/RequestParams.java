/*
 * Builds request key-value pairs through chained put calls. Insertion order is kept, a repeated
 * key overwrites its value, and getMap returns the live map.
 */
package se.tormevik.utilities.net;

import java.util.LinkedHashMap;

/**
 * Holds keys and values of requests.
 */
public class RequestParams {
	private final LinkedHashMap<String, String> mMap = new LinkedHashMap<>();

	public RequestParams put(String key, String value) {
		mMap.put(key, value);

		return this;
	}

	public LinkedHashMap<String, String> getMap() {
		return mMap;
	}
}
