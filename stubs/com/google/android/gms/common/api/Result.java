// Stand-in for the Play services Result (Play services are not part of this build).
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
