/*
 * Adds a fixed gap below each RecyclerView item; the spacing comes either as raw pixels or from a
 * dimension resource.
 */
package se.tormevik.washington.vehicleonmap.bottomsheet;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
   private int spacing;
   
   public SpacingDecoration(@NonNull Context context, @DimenRes int spacingRes) {
      // getDimensionPixelSize converts the resource to whole pixels before delegating.
      this(context.getResources().getDimensionPixelSize(spacingRes));
   }
   
   public SpacingDecoration(int spacing) {
      this.spacing = spacing;
   }
   
   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // Overwrites whatever super set: left, top and right stay 0, and only the bottom gets the
      // spacing, including for the last item.
      outRect.set(0, 0, 0, this.spacing);
   }
}
