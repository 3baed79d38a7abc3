/*
 * Shows a horizontal row of square icons, one per TransitLine, followed by a container of buttons.
 * setButtonsView must be called before bindVehicles, because that call supplies both the container
 * that bindVehicles appends and the text colour that the number views use. Each bindVehicles call
 * clears the layout and rebuilds it. Sizes, margins, alpha and text size are read from resources
 * when the view is constructed.
 */
package se.tormevik.washington.vehicleonmap.bottomsheet;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.List;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.ResourceWrapper;
import se.tormevik.washington.VehicleSubTypeFilter;
import se.tormevik.washington.data.model.TransitLine;
import se.tormevik.washington.vehicleonmap.signalr.LineHolder;

public class SubscribeView extends LinearLayout {
   private RelativeLayout buttonContainer;
   
   /**
    * Field initializers run after the LinearLayout constructor, so getResources is already usable
    * here.
    */
   private final int iconLeftMargin = this.getResources().getDimensionPixelSize(R.dimen.vehicle_icon_left_margin);
   
   private final int iconMargin = this.getResources().getDimensionPixelSize(R.dimen.vehicle_icon_margin);
   
   private final int iconSize = this.getResources().getDimensionPixelSize(R.dimen.vehicle_icon_size);
   
   private final int lineNumberAlpha = this.getResources().getInteger(R.integer.line_number_text_alpha);
   
   private final int lineNumberTextSize = this.getResources().getDimensionPixelSize(R.dimen.line_number_text_size);
   
   @ColorRes
   private int textColorRes;
   
   public SubscribeView(Context context) {
      super(context);
   }
   
   public SubscribeView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
   
   private void addIconView(View view) {
      int size = this.iconSize;
      LayoutParams params = new LayoutParams(size, size);
      // the first icon gets the wider left margin
      if (this.getChildCount() == 0) {
         params.setMargins(this.iconLeftMargin, this.iconMargin, 0, this.iconMargin);
      } else {
         int margin = this.iconMargin;
         params.setMargins(margin, margin, 0, margin);
      }
      
      // Gravity value 17 is CENTER, which centres the icon within the row.
      params.gravity = 17;
      this.addView(view, params);
   }
   
   @NonNull
   private ImageButton createVehicleIconButton(@NonNull TransitLine line, @DrawableRes int icon) {
      // Both this method and createStatusIconButton build the same kind of button from the line
      // colour; only the icon passed in differs.
      return this.createIconButton(line.getColor(), icon);
   }
   
   private ImageButton createIconButton(String color, @DrawableRes int icon) {
      ImageButton button = new ImageButton(this.getContext());
      int size = this.iconSize;
      // These params are replaced when addIconView passes its own params to addView.
      button.setLayoutParams(new LayoutParams(size, size));
      button.setBackground(new LineColorDrawable(color));
      button.setImageResource(icon);
      return button;
   }
   
   private TextView createLineNumberView(TransitLine line) {
      TextView view = new TextView(this.getContext());
      int size = this.iconSize;
      view.setHeight(size);
      view.setWidth(size);
      view.setGravity(17);
      view.setBackground(new LineColorDrawable(line.getColor()));
      view.setText(line.getNo());
      // Unit 0 is raw pixels, which matches the value already converted by getDimensionPixelSize,
      // so the size is not scaled a second time.
      view.setTextSize(0, (float)this.lineNumberTextSize);
      // Depends on textColorRes, which setButtonsView sets.
      view.setTextColor(this.getResources().getColor(this.textColorRes));
      // Style 0 is Typeface.NORMAL.
      view.setTypeface(Typeface.create("sans-serif-medium", 0));
      view.setAlpha((float)this.lineNumberAlpha);
      return view;
   }
   
   @NonNull
   private ImageButton createStatusIconButton(@NonNull TransitLine line, @DrawableRes int icon) {
      return this.createIconButton(line.getColor(), icon);
   }
   
   public void setButtonsView(View view, @ColorRes int textColorRes) {
      // The container is looked up in another view and later moved into this layout by
      // bindVehicles.
      this.buttonContainer = (RelativeLayout)view.findViewById(R.id.subscribeViewButtons);
      this.textColorRes = textColorRes;
   }
   
   public void bindVehicles(@NonNull List<TransitLine> lines, @NonNull VehicleSubTypeFilter filter, @NonNull LineHolder holder, @NonNull ResourceWrapper resources) {
      // Clearing first stops icons from piling up over repeated binds and lets the first new icon
      // get the wider left margin.
      this.removeAllViews();
      
      for (TransitLine line : lines) {
         // Three cases: a matching line without a number gets a bus icon button, a matching line
         // with a number gets a number view, and any other line gets a train icon button.
         if (line.matchesFilter(filter, holder) && TextUtils.isEmpty(line.getNo())) {
            this.addIconView(this.createVehicleIconButton(line, resources.getBusIconId()));
         } else if (line.matchesFilter(filter, holder)) {
            this.addIconView(this.createLineNumberView(line));
         } else {
            this.addIconView(this.createStatusIconButton(line, resources.getTrainIconId()));
         }
      }
      
      // 0 is VISIBLE.
      this.buttonContainer.setVisibility(0);
      // The container goes after the icons; ViewGroup.addView rejects a child that already has a
      // parent, and on later binds removeAllViews above has already detached it from this layout.
      this.addView(this.buttonContainer);
   }
}
