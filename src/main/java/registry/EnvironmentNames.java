package registry;

import androidx.compose.runtime.internal.StabilityInferred;

import e0.l;

/**
 * Identifiers of environments and regions.
 */
@StabilityInferred(parameters = 1)
public final class EnvironmentNames {

    /**
     * Lower-case environment key. Keys are compared as exact strings, so changing the case or
     * spelling breaks any lookup that uses it.
     */
    @l
    public static final String DEV = "dev";

    @l
    public static final String ACCEPTANCE = "acceptance";

    @l
    public static final String PROD = "prod";

    /**
     * Region keys share this class with the environment keys, so every key here must stay distinct
     * from the others.
     */
    @l
    public static final String SKANE = "skane";

    @l
    public static final String BLEKINGE = "blekinge";

    @l
    public static final String OSTGOTA = "ostgota";

    /**
     * Always zero. It is paired with the StabilityInferred annotation on the class.
     */
    public static final int STABILITY_PARAMS = 0;

    /**
     * Single shared instance. The private constructor stops any other instance being created.
     */
    @l
    public static final EnvironmentNames INSTANCE = new EnvironmentNames();

    private EnvironmentNames() {
    }
}
