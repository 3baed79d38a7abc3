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
     * Code -1 maps explicitly to the default subtype, the same value keyFor returns for unknown
     * codes, so -1 and unknown codes behave alike.
     */
    @NotNull
    private final Map<Integer, VehicleSubType> codeToKey = MapsKt.mapOf(
            TuplesKt.to(-1, LineHolder.Companion.defaultSubType()),
            TuplesKt.to(4, SignalRGroups.LineGroupFactory.trainMode4()),
            TuplesKt.to(5, SignalRGroups.LineGroupFactory.busMode5()),
            TuplesKt.to(6, SignalRGroups.LineGroupFactory.trainMode6()),
            TuplesKt.to(7, SignalRGroups.LineGroupFactory.busMode7()),
            TuplesKt.to(8, SignalRGroups.LineGroupFactory.busMode8()),
            TuplesKt.to(9, SignalRGroups.LineGroupFactory.trainMode9()));

    /**
     * The default subtype has no entry here, so typeOf on it yields UNDEFINED; codes 4, 6 and 9
     * give TRAIN and 5, 7 and 8 give BUS.
     */
    @NotNull
    private final Map<VehicleSubType, VehicleType> keyToType = MapsKt.mapOf(
            TuplesKt.to(SignalRGroups.LineGroupFactory.trainMode4(), VehicleType.TRAIN),
            TuplesKt.to(SignalRGroups.LineGroupFactory.busMode5(), VehicleType.BUS),
            TuplesKt.to(SignalRGroups.LineGroupFactory.trainMode6(), VehicleType.TRAIN),
            TuplesKt.to(SignalRGroups.LineGroupFactory.busMode7(), VehicleType.BUS),
            TuplesKt.to(SignalRGroups.LineGroupFactory.busMode8(), VehicleType.BUS),
            TuplesKt.to(SignalRGroups.LineGroupFactory.trainMode9(), VehicleType.TRAIN));

    @NotNull
    @Override
    public Map<VehicleSubType, VehicleType> typeMap() {
        return keyToType;
    }

    @NotNull
    @Override
    public Map<Integer, VehicleSubType> codeMap() {
        return codeToKey;
    }
}
