// Stand-in for Play services' Identity entry point (play-services-auth is not served): hands out the
// sign-in client of an activity.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {
    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient();
    }
}
