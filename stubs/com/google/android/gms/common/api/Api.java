// Stand-in for the Play services Api (Play services are not part of this build): names an API a client is built for.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) { this.name = name; }

    public String getName() { return name; }
}
