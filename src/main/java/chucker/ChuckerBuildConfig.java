package chucker;

/**
 * Build configuration constants of the Chucker library module.
 */
public final class ChuckerBuildConfig {

    public static final boolean DEBUG = false;

    /**
     * Package name of the library module, kept as a constant so callers can refer to it without a
     * Context.
     */
    public static final String CHUCKER_PACKAGE_NAME = "com.chuckerteam.chucker";

    public static final String BUILD_TYPE = "release";
}
