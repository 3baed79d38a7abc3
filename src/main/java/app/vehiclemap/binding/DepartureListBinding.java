/*
 * Maps the departure list layout, a LinearLayout root with a text view and a progress bar, to
 * typed fields. inflate builds the view tree from the layout resource and hands the root to bind.
 * bind looks up each child by ID and stops at the first missing one with a NullPointerException
 * that names it. All fields are final and are set once in the private constructor, so every
 * instance holds a non-null reference to each view.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class DepartureListBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final TextView fetchingDepartures;
   @NonNull
   public final ProgressBar progressIndicator;

   private DepartureListBinding(@NonNull LinearLayout rootView, @NonNull TextView fetchingDepartures, @NonNull ProgressBar progressIndicator) {
      this.rootView = rootView;
      this.fetchingDepartures = fetchingDepartures;
      this.progressIndicator = progressIndicator;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static DepartureListBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DepartureListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // false is passed here so that inflate returns the new root itself rather than the parent.
      // The parent still supplies layout parameters, and attaching is done on the next lines.
      View root = inflater.inflate(R.layout.departure_list, parent, false);
      if (attachToParent) {
         // When attachToParent is true, parent must not be null, or this call throws
         // NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static DepartureListBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup, so on failure it still holds the ID of the view that
      // was not found, which the error message reports.
      int id = R.id.fetchingDepartures;
      TextView fetchingDepartures = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (fetchingDepartures != null) {
         id = R.id.progressIndicator;
         ProgressBar progressIndicator = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
         if (progressIndicator != null) {
            // The root is cast to LinearLayout, so a layout with a different root type throws
            // ClassCastException here.
            return new DepartureListBinding((LinearLayout)rootView, fetchingDepartures, progressIndicator);
         }
      }

      // getResourceName turns the numeric ID into its resource name so the exception message is
      // readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
