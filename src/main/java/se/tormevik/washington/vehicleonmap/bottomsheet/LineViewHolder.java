/*
 * Holds the views of one row_vehicle_line row and fills them from a TransitLine. The bind method
 * chooses between two presentations. A line that matches the filter shows its direction and
 * number, with a bus icon when the number is empty. Any other line shows a localized prefixed name
 * and a train icon tinted with the line colour. It also applies resource-driven colours and icons,
 * picks the selected or normal background from the adapter, and installs a click listener that
 * reports the row's adapter position to the PositionListener.
 */
package se.tormevik.washington.vehicleonmap.bottomsheet;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.PositionListener;
import se.tormevik.washington.ResourceWrapper;
import se.tormevik.washington.VehicleSubTypeFilter;
import se.tormevik.washington.data.model.TransitLine;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.vehicleonmap.signalr.LineHolder;

class LineViewHolder extends RecyclerView.ViewHolder {
   private TextView directionView;
   private ImageView trainIconView;
   private ImageView busIconView;
   private TextView lineNumberView;
   
   LineViewHolder(@NonNull View itemView) {
      super(itemView);
      // Makes the whole row respond to taps; the listener itself is attached on every bind.
      this.itemView.setClickable(true);
      directionView = (TextView)this.itemView.findViewById(R.id.direction);
      trainIconView = (ImageView)this.itemView.findViewById(R.id.trainIcon);
      busIconView = (ImageView)this.itemView.findViewById(R.id.busIcon);
      lineNumberView = (TextView)this.itemView.findViewById(R.id.lineNumber);
   }
   
   private void onRowClick(PositionListener listener, View view) {
      // The position is read when the click happens, not captured at bind time, so it stays
      // correct after rows are inserted or moved.
      listener.onPositionSelected(this.getAdapterPosition());
   }
   
   public void bind(@NonNull VehicleLineAdapter adapter, @NonNull TransitLine line, @NonNull PositionListener listener, @NonNull VehicleSubTypeFilter filter, @NonNull LineHolder holder, @NonNull ResourceWrapper resources) {
      // The line colour backs the number view in both branches, including when the number view is
      // hidden.
      this.lineNumberView.setBackground(new LineColorDrawable(line.getColor()));
      if(line.matchesFilter(filter, holder)) {
         this.directionView.setText(line.getDescription());
         this.lineNumberView.setText(line.getNo());
         // A null or empty number shows the bus icon; 0 is VISIBLE and 4 is INVISIBLE, which keeps
         // the icon's space in the layout.
         if(TextUtils.isEmpty(line.getNo())) {
            this.busIconView.setVisibility(0);
         } else {
            this.busIconView.setVisibility(4);
         }
      
         // Every branch sets each view's visibility and text, because recycled rows otherwise keep
         // state left over from an earlier line.
         this.trainIconView.setVisibility(4);
         this.lineNumberView.setVisibility(0);
      } else {
         // Formats the string resource chosen by the ResourceWrapper's prefix id with the line
         // name, using the localized context from AppContainer.
         this.directionView.setText(AppContainer.getLocalizedContext().getString(resources.getPrefixId(), line.getName()));
         this.trainIconView.setBackground(new LineColorDrawable(line.getColor()));
         this.busIconView.setVisibility(4);
         this.trainIconView.setVisibility(0);
         // Clearing the text stops a recycled row from keeping an earlier line's number.
         this.lineNumberView.setText(null);
         this.lineNumberView.setVisibility(4);
      }
   
      TextView textView = this.lineNumberView;
      textView.setTextColor(ContextCompat.getColor(textView.getContext(), resources.getLineColorId()));
      this.trainIconView.setImageResource(resources.getTrainIconId());
      this.busIconView.setImageResource(resources.getBusIconId());
      // The background is chosen on each bind, so a recycled row never keeps the selected look of
      // another line.
      if(adapter.isSelected(line)) {
         View itemView = this.itemView;
         itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.row_vehicle_pressed_bg));
      } else {
         View itemView = this.itemView;
         itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.row_vehicle_bg));
      }
   
      // A fresh lambda is set on each bind so the click reaches the listener passed in this call.
      this.itemView.setOnClickListener(view -> this.onRowClick(listener, view));
   }
}
