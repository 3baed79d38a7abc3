// Stand-in for the SignalR client library (not served): a hub invocation message, under the obfuscated names the app imports.
package com.smartarmenia.dotnetcoresignalrclientjava;

import com.google.gson.JsonElement;

public class c_2 {
    private final String target;
    private final JsonElement[] arguments;

    public c_2(String target, JsonElement[] arguments) {
        this.target = target;
        this.arguments = arguments;
    }

    /** The invocation's arguments. */
    public JsonElement[] a() {
        return arguments;
    }

    /** The invoked target. */
    public String c() {
        return target;
    }

    @Override
    public String toString() {
        return "HubMessage{target=" + target + ", arguments=" + java.util.Arrays.toString(arguments) + "}";
    }
}
