package se.tormevik.washington.vehicleonmap.signalr;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * Provides mapping from integer codes to {@link VehicleSubType} and from subtypes to {@link VehicleType}.
 */
public abstract class VehicleMapping {

    /** Maps integer codes to vehicle subtypes. */
    @NotNull
    public abstract Map<Integer, VehicleSubType> codeMap();
    /** Maps vehicle subtypes to vehicle types; subclasses define the mapping. */
    @NotNull
    public abstract Map<VehicleSubType, VehicleType> typeMap();

    /**
     * Convert a lookup of key to a type.
     * @param key the subtype to look up.
     * @return the mapped {@link VehicleType} for the key, or {@link VehicleType#UNDEFINED} if the key has no mapping.
     */
    @NotNull
    public final VehicleType typeOf(@Nullable VehicleSubType key) {
        // A null key or an unmapped subtype both give a null lookup, so both end up as UNDEFINED
        // rather than null.
        VehicleType r = typeMap().get(key);
        return r == null ? VehicleType.UNDEFINED : r;
    }

    /** Returns the subtype for the code, or the default subtype if the code has no mapping. */
    @NotNull
    public final VehicleSubType keyFor(int key) {
        // The int is boxed for the lookup, so any code absent from codeMap, including negatives,
        // falls back to the default subtype.
        VehicleSubType r = codeMap().get(key);
        return r == null ? LineHolder.VehicleSubTypeLookupCompanion.getDefaultSubType() : r;
    }
}
