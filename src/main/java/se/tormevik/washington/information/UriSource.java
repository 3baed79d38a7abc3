/*
 * Holds one Uri that observers read as LiveData and callers replace through setUri.
 */
package se.tormevik.washington.information;

import android.net.Uri;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;

public interface UriSource {
    @NotNull
    LiveData<Uri> getUri();

    void setUri(@NotNull Uri url);
}
