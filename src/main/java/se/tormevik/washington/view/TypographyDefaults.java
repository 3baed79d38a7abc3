package se.tormevik.washington.view;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Typography defaults.
 */
@StabilityInferred(parameters = 1)
public final class TypographyDefaults {
    /**
     * The preferred font family.
     */
    @NonNull
    public static final String FONT_FAMILY = "sans-serif-medium";

    /**
     * A fixed value that sits beside the StabilityInferred annotation on the class.
     */
    public static final int STABILITY_KEY = 0; // Compose: stability marker

    /**
     * The constructor is private, so this single shared instance is the only one that can exist.
     */
    @NonNull
    public static final TypographyDefaults INSTANCE = new TypographyDefaults();

    // Prevent instantiation of this utility class.
    private TypographyDefaults() {}
}
