/*
 * Groups string identifiers for environments and regions as constants, reachable statically or
 * through the single INSTANCE. As compile-time constants they are inlined into callers, so
 * changing a value requires rebuilding every user.
 */
package registry;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Identifiers of environments and regions.
 */
@StabilityInferred(parameters = 1)
public final class EnvironmentNames {

    @NotNull
    public static final String DEV = "dev";

    @NotNull
    public static final String ACCEPTANCE = "acceptance";

    @NotNull
    public static final String PROD = "prod";

    @NotNull
    public static final String SKANE = "skane";

    @NotNull
    public static final String BLEKINGE = "blekinge";

    @NotNull
    public static final String OSTGOTA = "ostgota";

    public static final int STABILITY_PARAMS = 0;

    @NotNull
    public static final EnvironmentNames INSTANCE = new EnvironmentNames();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private EnvironmentNames() {
    }
}
