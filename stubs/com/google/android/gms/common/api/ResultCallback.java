// Stand-in for the Play services ResultCallback (Play services are not part of this build).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
