/*
 * Keeps the US-ASCII bytes of a fixed string, computed once at class load, and hands every caller
 * that same array instance.
 */
package se.tormevik.washington.injection;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public final class EncodedKeys {

    @NotNull
    private static final byte[] keyBytes = "REPLACE_WITH_KEY".getBytes(StandardCharsets.US_ASCII);

    @NotNull
    public static final byte[] getKeyBytes() {
        return keyBytes;
    }
}
