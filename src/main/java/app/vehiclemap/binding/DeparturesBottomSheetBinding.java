/*
 * Maps the departures bottom sheet layout, rooted in a ConstraintLayout, to typed fields: a drag
 * handle, a label group with two labels, two RecyclerViews, a header text and a custom progress
 * indicator. inflate builds the tree from the layout resource and passes the root to bind. bind
 * then looks up eight children in a fixed order and fails on the first one that is missing. The
 * sheet layout is not looked up at all; bind takes it from the root view itself, so rootView and
 * sheetLayout always refer to the same object.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class DeparturesBottomSheetBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final View bottomSheetHandle;
   @NonNull
   public final ConstraintLayout departureLabelsLayout;
   @NonNull
   public final TextView departureTimeLabel;
   @NonNull
   public final RecyclerView departuresList;
   @NonNull
   public final TextView nextDepartureLabel;
   /**
    * Same object as rootView, because bind casts the root rather than searching for a child with
    * this ID.
    */
   @NonNull
   public final ConstraintLayout sheetLayout;
   @NonNull
   public final ProgressIndicator progressIndicator;
   @NonNull
   public final TextView stopHeader;
   @NonNull
   public final RecyclerView stopLinesList;

   /**
    * Only bind calls this constructor, after every lookup has succeeded, so no field is ever null.
    */
   private DeparturesBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomSheetHandle, @NonNull ConstraintLayout departureLabelsLayout, @NonNull TextView departureTimeLabel, @NonNull RecyclerView departuresList, @NonNull TextView nextDepartureLabel, @NonNull ConstraintLayout sheetLayout, @NonNull ProgressIndicator progressIndicator, @NonNull TextView stopHeader, @NonNull RecyclerView stopLinesList) {
      this.rootView = rootView;
      this.bottomSheetHandle = bottomSheetHandle;
      this.departureLabelsLayout = departureLabelsLayout;
      this.departureTimeLabel = departureTimeLabel;
      this.departuresList = departuresList;
      this.nextDepartureLabel = nextDepartureLabel;
      this.sheetLayout = sheetLayout;
      this.progressIndicator = progressIndicator;
      this.stopHeader = stopHeader;
      this.stopLinesList = stopLinesList;
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static DeparturesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DeparturesBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with false returns the new root rather than the parent, which bind needs. The
      // parent is still used for layout parameters.
      View root = inflater.inflate(R.layout.departures_bottom_sheet, parent, false);
      if (attachToParent) {
         // If attachToParent is true, parent must be non-null; otherwise this call throws
         // NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static DeparturesBottomSheetBinding bind(@NonNull View rootView) {
      // Each lookup first stores its ID in id. If bind falls through the nested checks, id names
      // the first view that was missing. For example, if departuresList is absent, id holds
      // R.id.departuresList and the later lookups are never run.
      int id = R.id.bottomSheetHandle;
      // The handle is kept as a plain View, so any view type with this ID is accepted without a
      // cast.
      View bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle != null) {
         id = R.id.departureLabelsLayout;
         ConstraintLayout departureLabelsLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
         if (departureLabelsLayout != null) {
            id = R.id.departureTimeLabel;
            TextView departureTimeLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (departureTimeLabel != null) {
               id = R.id.departuresList;
               RecyclerView departuresList = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
               if (departuresList != null) {
                  id = R.id.nextDepartureLabel;
                  TextView nextDepartureLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                  if (nextDepartureLabel != null) {
                     // The root is cast rather than searched, so a root that is not a
                     // ConstraintLayout throws ClassCastException here before the remaining
                     // lookups run.
                     ConstraintLayout sheetLayout = (ConstraintLayout)rootView;
                     id = R.id.progressIndicator;
                     ProgressIndicator progressIndicator = (ProgressIndicator)ViewBindings.findChildViewById(rootView, id);
                     if (progressIndicator != null) {
                        id = R.id.stopHeader;
                        TextView stopHeader = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (stopHeader != null) {
                           id = R.id.stopLinesList;
                           RecyclerView stopLinesList = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                           if (stopLinesList != null) {
                              // sheetLayout fills both the root parameter and the sheetLayout
                              // parameter, which is why the two fields are the same object.
                              return new DeparturesBottomSheetBinding(sheetLayout, bottomSheetHandle, departureLabelsLayout, departureTimeLabel, departuresList, nextDepartureLabel, sheetLayout, progressIndicator, stopHeader, stopLinesList);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // This line is reached only when a lookup has returned null; the ID is turned into its
      // resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
