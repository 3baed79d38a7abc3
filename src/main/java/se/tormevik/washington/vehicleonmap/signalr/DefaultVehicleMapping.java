/*
 * Maps numeric vehicle codes to subtypes, and subtypes to a coarse vehicle type of train or bus.
 * The two tables are filled once, per instance, from the shared subtype getters. They are handed
 * to the lookup methods in VehicleMapping, which add fallbacks: keyFor falls back to the default
 * subtype and typeOf to UNDEFINED. For example, code 6 gives the coastal train subtype and then
 * TRAIN.
 */
package se.tormevik.washington.vehicleonmap.signalr;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Default mapping from integer codes to {@link VehicleSubType} and from subtypes to {@link VehicleType}.
 */
@StabilityInferred(parameters = 0)
public final class DefaultVehicleMapping extends VehicleMapping {

    /**
     * Covers code -1 and codes 4 through 9; any other code, such as 3, is absent here, so keyFor
     * returns the default subtype.
     */
    @NotNull
    private final Map<Integer, VehicleSubType> codeToKey = MapsKt.mapOf(
            TuplesKt.to(-1, LineHolder.VehicleSubTypeLookupCompanion.getDefaultSubType()),
            TuplesKt.to(4, SignalRGroups.LineGroupFactory.getTramSubType()),
            TuplesKt.to(5, SignalRGroups.LineGroupFactory.getUrbanBusSubType()),
            TuplesKt.to(6, SignalRGroups.LineGroupFactory.getCoastalTrainSubType()),
            TuplesKt.to(7, SignalRGroups.LineGroupFactory.getRuralBusSubType()),
            TuplesKt.to(8, SignalRGroups.LineGroupFactory.getExpressBusSubType()),
            TuplesKt.to(9, SignalRGroups.LineGroupFactory.getOstgotaTrainSubType()));

    /**
     * Holds six entries: tram and the two train subtypes map to TRAIN, and the three bus subtypes
     * map to BUS; a subtype missing here makes typeOf return UNDEFINED.
     */
    @NotNull
    private final Map<VehicleSubType, VehicleType> keyToType = MapsKt.mapOf(
            TuplesKt.to(SignalRGroups.LineGroupFactory.getTramSubType(), VehicleType.TRAIN),
            TuplesKt.to(SignalRGroups.LineGroupFactory.getUrbanBusSubType(), VehicleType.BUS),
            TuplesKt.to(SignalRGroups.LineGroupFactory.getCoastalTrainSubType(), VehicleType.TRAIN),
            TuplesKt.to(SignalRGroups.LineGroupFactory.getRuralBusSubType(), VehicleType.BUS),
            TuplesKt.to(SignalRGroups.LineGroupFactory.getExpressBusSubType(), VehicleType.BUS),
            TuplesKt.to(SignalRGroups.LineGroupFactory.getOstgotaTrainSubType(), VehicleType.TRAIN));

    @NotNull
    @Override
    public Map<VehicleSubType, VehicleType> typeMap() {
        // Returns the same read-only map instance on every call, not a copy.
        return keyToType;
    }

    @NotNull
    @Override
    public Map<Integer, VehicleSubType> codeMap() {
        return codeToKey;
    }
}
