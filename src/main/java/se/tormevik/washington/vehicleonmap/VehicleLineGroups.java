package se.tormevik.washington.vehicleonmap;

import androidx.compose.runtime.internal.StabilityInferred;

import e0.l;

import java.util.List;

import kotlin.collections.CollectionsKt;

import se.tormevik.washington.VehicleSubTypeFilter;
import se.tormevik.washington.vehicleonmap.signalr.SignalRGroups;
import se.tormevik.washington.vehicleonmap.signalr.VehicleSubType;

/**
 * Each getter hands back one of four fixed lists built once per instance, so callers see the same
 * list object on every call.
 */
@StabilityInferred(parameters = 0)
public final class VehicleLineGroups extends VehicleSubTypeFilter {
   @l
   private final List<VehicleSubType> allGroups = CollectionsKt.listOf(new VehicleSubType[]{SignalRGroups.FACTORY.urbanBus(), SignalRGroups.FACTORY.urbanTram()});
   
   @l
   private final List<VehicleSubType> trainGroups = CollectionsKt.listOf(SignalRGroups.FACTORY.train());
   
   @l
   private final List<VehicleSubType> busGroups = CollectionsKt.listOf(new VehicleSubType[]{SignalRGroups.FACTORY.regionalTrain(), SignalRGroups.FACTORY.expressBus(), SignalRGroups.FACTORY.ferry()});
   
   /**
    * The full set offered by getAllSubTypes; ferry also appears in the end group, so the two lists
    * overlap.
    */
   @l
   private final List<VehicleSubType> defaultGroups = CollectionsKt.listOf(new VehicleSubType[]{SignalRGroups.FACTORY.urbanBus(), SignalRGroups.FACTORY.urbanTram(), SignalRGroups.FACTORY.train(), SignalRGroups.FACTORY.ferry()});
   
   public static final int STABILITY = 8;
   
   @Override
   @l
   public List<VehicleSubType> getAllSubTypes() {
      // Returns the four-entry default list, not the union of the start, middle and end lists.
      return this.defaultGroups;
   }
   
   @Override
   @l
   public List<VehicleSubType> getEndSubTypes() {
      // End slot: regional train, express bus and ferry, in that order.
      return this.busGroups;
   }
   
   @Override
   @l
   public List<VehicleSubType> getMiddleSubTypes() {
      return this.trainGroups;
   }
   
   @Override
   @l
   public List<VehicleSubType> getStartSubTypes() {
      // Start slot: urban bus and urban tram.
      return this.allGroups;
   }
}
