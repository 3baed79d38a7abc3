/*
 * Binds a list of TransitLines to rows built by LineViewHolder and tracks which lines are
 * selected. The adapter passes itself to each holder as the PositionListener, so row taps come
 * back to onPositionSelected. That method toggles the line's selection, refreshes the row and
 * notifies the SelectionListener. It refuses to add a fifth line and reports a localized error
 * instead. Selection is kept by object equality and survives setLines, while selectAll adds lines
 * without the limit and without refreshing rows.
 */
package se.tormevik.washington.vehicleonmap.bottomsheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.PositionListener;
import se.tormevik.washington.ResourceWrapper;
import se.tormevik.washington.VehicleSubTypeFilter;
import se.tormevik.washington.data.model.TransitLine;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.vehicleonmap.signalr.LineHolder;

public class VehicleLineAdapter extends RecyclerView.Adapter<LineViewHolder> implements PositionListener {
   @NonNull
   private final VehicleSubTypeFilter lineGroupProvider;
   @NonNull
   private final LineHolder filter;
   @NonNull
   private final ResourceWrapper resources;
   private static final int MAX_SELECTED_LINES = 4;
   private SelectionListener selectionListener;
   private List<TransitLine> lines;
   /**
    * contains and remove use equals, so selection follows equal lines rather than row positions.
    */
   private List<TransitLine> selectedLines;
   
   public VehicleLineAdapter(List<TransitLine> lines, boolean enabled, @NonNull VehicleSubTypeFilter lineGroupProvider, @NonNull LineHolder filter, @NonNull ResourceWrapper resources, SelectionListener selectionListener) {
      this.lines = lines;
      this.selectionListener = selectionListener;
      this.lineGroupProvider = lineGroupProvider;
      this.filter = filter;
      this.resources = resources;
      this.selectedLines = new ArrayList<>();
      // When enabled, the first line starts selected; this needs a non-empty list, since get(0)
      // throws on an empty one.
      if(enabled) {
         this.selectedLines.add(lines.get(0));
      }
   }
   
   @Override
   public void onPositionSelected(int position) {
      // With no SelectionListener, taps do nothing at all and the selection stays unchanged.
      if(this.selectionListener != null) {
         TransitLine line = this.lines.get(position);
         boolean selected = this.isSelected(line);
         
         // Example: with 4 lines selected, tapping a fifth unselected line only sends the error
         // message formatted with 4, while tapping one of the four deselects it.
         if(this.getSelectedCount() >= MAX_SELECTED_LINES && !selected) {
            this.selectionListener.onMaxLinesReached(AppContainer.getLocalizedContext().getString(R.string.vehicle_max_simultaneous_lines, Integer.valueOf(MAX_SELECTED_LINES)));
         } else {
            if(selected) {
               this.selectedLines.remove(line);
            } else {
               this.selectedLines.add(line);
            }
            
            // Only the tapped row is redrawn, which updates its background to the new selection
            // state.
            this.notifyItemChanged(position);
            // Reports the new state, which is the inverse of the state before the tap.
            this.selectionListener.onLineSelected(this.lines.get(position), !selected);
         }
      }
   
   }
   
   /**
    * Skips lines already selected but does not enforce the limit of 4 or notify the adapter, so
    * callers must refresh the rows themselves.
    */
   public void selectAll(@NonNull List<TransitLine> lines) {
      for (TransitLine line : lines) {
         if(!this.selectedLines.contains(line)) {
            this.selectedLines.add(line);
         }
      }
   
   }
   
   @NonNull
   public List<TransitLine> getSelectedLines() {
      // Returns the live list itself, so changes made by the caller alter the adapter's selection.
      return this.selectedLines;
   }
   
   @Override
   public int getItemCount() {
      return this.lines.size();
   }
   
   public int getSelectedCount() {
      return this.selectedLines.size();
   }
   
   boolean isSelected(TransitLine line) {
      return this.selectedLines.contains(line);
   }
   
   @Override
   public void onBindViewHolder(@NonNull LineViewHolder holder, int position) {
      // The adapter passes itself twice, once for the selection check and once as the click
      // listener.
      holder.bind(this, this.lines.get(position), this, this.lineGroupProvider, this.filter, this.resources);
   }
   
   @Override
   @NonNull
   public LineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle_line, parent, false);
      return new LineViewHolder(view);
   }
   
   public void setLines(List<TransitLine> lines) {
      // Replaces the data and redraws every row; selectedLines is kept, so lines equal to earlier
      // selections stay selected.
      this.lines = lines;
      this.notifyDataSetChanged();
   }
   
   /**
    * Receives selection changes and the error text shown when the limit is reached.
    */
   public interface SelectionListener {
      void onLineSelected(@NonNull TransitLine vehicleLine, boolean selected);
      
      void onMaxLinesReached(@NonNull String error);
   }
}
