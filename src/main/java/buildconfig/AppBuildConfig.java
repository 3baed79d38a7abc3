/*
 * Holds compile-time constants describing the base module's build: its type, application id,
 * feature switches and version numbers. Because they are static final primitives and strings,
 * their values are inlined into the code that reads them, so changing one requires rebuilding the
 * callers.
 */
package buildconfig;

/**
 * Build configuration constants of the base module.
 */
public final class AppBuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "se.tormevik.washington.base";

    public static final String BUILD_TYPE = "release";

    /**
     * ENABLE_LOGGING does not depend on DEBUG, so logging stays on here even though DEBUG is
     * false.
     */
    public static final boolean ENABLE_LOGGING = true;

    public static final String ENCODED_VALUE = "YXBwR3VpZA==";

    public static final String ENCODED_VALUE_SECONDARY = "YXBwSWQ=\n";

    public static final String PLACEHOLDER_TOKEN = "";

    public static final String PLACEHOLDER_SECRET = "";

    public static final boolean DEV_FEATURE_PRIMARY = false;

    public static final boolean DEV_FEATURE_SECONDARY = false;

    public static final boolean DEV_FEATURE_TERTIARY = false;

    public static final boolean FEATURE_ENABLED = true;

    public static final int VERSION_MAJOR = 1;

    public static final int VERSION_CODE_SUFFIX = 45;

    public static final boolean FEATURE_FLAG_PRIMARY = true;

    public static final boolean FEATURE_FLAG_SECONDARY = false;

    public static final boolean FEATURE_FLAG_TERTIARY = true;

    /**
     * Stored separately from VERSION_NAME and the other version fields; nothing in this class
     * keeps them in step.
     */
    public static final int VERSION_CODE = 16100008;

    public static final String VERSION_NAME = "1.61.0.8 ";
}
