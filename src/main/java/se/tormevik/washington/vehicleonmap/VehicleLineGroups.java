/*
 * Gives a VehicleSubTypeFilter four fixed lists of subtypes taken from
 * SignalRGroups.LineGroupFactory. The start group holds urban bus and tram, the middle group holds
 * rural bus, and the end group holds the coastal train, express bus and Östgöta train subtypes.
 * The list returned for all subtypes holds urban bus, tram, rural bus and Östgöta train, so it is
 * not the union of the other three. Each list is built once per instance and the same object is
 * returned on every call.
 */
package se.tormevik.washington.vehicleonmap;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.collections.CollectionsKt;

import se.tormevik.washington.VehicleSubTypeFilter;
import se.tormevik.washington.vehicleonmap.signalr.SignalRGroups;
import se.tormevik.washington.vehicleonmap.signalr.VehicleSubType;

@StabilityInferred(parameters = 0)
public final class VehicleLineGroups extends VehicleSubTypeFilter {
   @NotNull
   private final List<VehicleSubType> allGroups = CollectionsKt.listOf(new VehicleSubType[]{SignalRGroups.LineGroupFactory.getUrbanBusSubType(), SignalRGroups.LineGroupFactory.getTramSubType()});
   
   @NotNull
   private final List<VehicleSubType> trainGroups = CollectionsKt.listOf(SignalRGroups.LineGroupFactory.getRuralBusSubType());
   
   @NotNull
   private final List<VehicleSubType> busGroups = CollectionsKt.listOf(new VehicleSubType[]{SignalRGroups.LineGroupFactory.getCoastalTrainSubType(), SignalRGroups.LineGroupFactory.getExpressBusSubType(), SignalRGroups.LineGroupFactory.getOstgotaTrainSubType()});
   
   @NotNull
   private final List<VehicleSubType> defaultGroups = CollectionsKt.listOf(new VehicleSubType[]{SignalRGroups.LineGroupFactory.getUrbanBusSubType(), SignalRGroups.LineGroupFactory.getTramSubType(), SignalRGroups.LineGroupFactory.getRuralBusSubType(), SignalRGroups.LineGroupFactory.getOstgotaTrainSubType()});
   
   public static final int STABILITY = 8;
   
   @Override
   @NotNull
   public List<VehicleSubType> getAllSubTypes() {
      return this.defaultGroups;
   }
   
   @Override
   @NotNull
   public List<VehicleSubType> getEndSubTypes() {
      return this.busGroups;
   }
   
   @Override
   @NotNull
   public List<VehicleSubType> getMiddleSubTypes() {
      return this.trainGroups;
   }
   
   @Override
   @NotNull
   public List<VehicleSubType> getStartSubTypes() {
      return this.allGroups;
   }
}
