package se.tormevik.washington.utils;

import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class VersionUtils {
    public static final int STABILITY_VALUE = 0;

    /**
     * 128 KB = 131072 bytes.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 128;
    /**
     * 4 MB = 4194304 bytes, used only on API 24 and 25.
     */
    private static final int KITKAT_BUFFER_SIZE = 1024 * 1024 * 4;


    @NotNull
    public final static VersionUtils INSTANCE = new VersionUtils();

    private VersionUtils() {

    }

    /**
     * Produce an appropriate buffer size.
     * <p/>
     * For most API levels we just use {@code DEFAULT_BUFFER_SIZE}.
     * API levels 24 and 25 use a larger buffer.
     *
     * @return the buffer size to use
     */
    @JvmStatic
    public static final int getNetworkBufferSize() {
        // Every level other than N and N_MR1 falls through to the default size.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                    return KITKAT_BUFFER_SIZE;

            default:
                return DEFAULT_BUFFER_SIZE;
        }
    }
}
