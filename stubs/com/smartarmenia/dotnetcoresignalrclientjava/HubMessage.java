// Stand-in for the SignalR client library (not served): a hub invocation message.
package com.smartarmenia.dotnetcoresignalrclientjava;

import com.google.gson.JsonElement;

public class HubMessage {
    private final String target;
    private final JsonElement[] arguments;

    public HubMessage(String target, JsonElement[] arguments) {
        this.target = target;
        this.arguments = arguments;
    }

    /** The invocation's arguments. */
    public JsonElement[] getArguments() {
        return arguments;
    }

    /** The invoked target. */
    public String getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return "HubMessage{target=" + target + ", arguments=" + java.util.Arrays.toString(arguments) + "}";
    }
}
