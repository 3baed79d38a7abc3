/*
 * Supplies the vehicle tab set and line ordering to code that works through VehicleTabSpec. The
 * urban tab is the start, the rural tab is the default, and the train and express bus tab is the
 * end. The comparator sorts lines so that those whose resolved vehicle group is TRAIN come before
 * all others, keeping the input order among equals when used by a stable sort.
 */
package se.tormevik.washington.vehicleonmap;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import java.util.Comparator;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.data.model.TransitLine;
import se.tormevik.washington.VehicleTab;
import se.tormevik.washington.VehicleTabSpec;
import se.tormevik.washington.vehicleonmap.signalr.VehicleType;

@StabilityInferred(parameters = 0)
public final class TransportTabs implements VehicleTabSpec {
   @NotNull
   private final VehicleTab urbanTab = new VehicleTab(false, R.string.urban_traffic);
   
   @NotNull
   private final VehicleTab ruralTab = new VehicleTab(false, R.string.rural_traffic);
   
   @NotNull
   private final VehicleTab trainAndExpressTab = new VehicleTab(false, R.string.train_and_express_bus);
   
   @NotNull
   private final Comparator<TransitLine> lineComparator;
   public static final int STABILITY = 8;
   
   /**
    * Puts trains first: -1 when only the first line is a train, 1 when only the second is,
    * and 0 when both are trains or both are not.
    */
   private static final int compareTrainFirst(TransitLine p, TransitLine n) {
      // A null line gives a null group, which is not TRAIN, so null lines sort with the
      // non-trains.
      boolean pTrain = (p != null ? p.resolveVehicleGroup() : null) == VehicleType.TRAIN;
      boolean nTrain = (n != null ? n.resolveVehicleGroup() : null) == VehicleType.TRAIN;
      // The arguments are swapped because Boolean.compare ranks false below true; for a train p
      // and a bus n, compare(false, true) gives -1, which puts p first.
      return Boolean.compare(nTrain, pTrain);
   }
   
   public TransportTabs() {
      super();
      // The comparator is created once here, so getComparator hands out the same instance on every
      // call.
      this.lineComparator = (p, n) -> compareTrainFirst(p, n);
   }
   
   @Override
   @NotNull
   public Comparator<TransitLine> getComparator() {
      return this.lineComparator;
   }
   
   @Override
   @NotNull
   public VehicleTab getDefaultTab() {
      return this.ruralTab;
   }
   
   @Override
   @NotNull
   public VehicleTab getEnd() {
      return this.trainAndExpressTab;
   }
   
   @Override
   @NotNull
   public VehicleTab getStart() {
      return this.urbanTab;
   }
}
