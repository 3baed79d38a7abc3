/*
 * Binds the dashboard layout's views to typed fields, so a fragment can reach the map, the from
 * and to search cards, the previous-journeys list and the other dashboard parts without repeated
 * lookups. A caller either inflates the layout through one of the two inflate methods, which both
 * end in bind, or passes an already inflated root straight to bind. bind looks up each required
 * view under the root in a fixed order. It stops at the first one that is absent and throws a
 * NullPointerException that names that view's resource. Four entries are held as their own binding
 * objects rather than as plain views.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.HeaderNimDashboardBinding;
import app.binding2.MyPositionButtonBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.MessageView;

public final class FragmentNimDashboardBinding implements ViewBinding {
  /**
   * The inflated root is private and reached only through getRoot, while each child below is a
   * public final field that the constructor fills once.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ComposeView composeTestingButton;

  @NonNull
  public final CoordinatorLayout dashboardBottomCoordinatorLayout;

  @NonNull
  public final NestedScrollView dashboardBottomNestedScrollView;

  @NonNull
  public final RelativeLayout extensionBottomContainer;

  @NonNull
  public final RelativeLayout extensionTopContainer;

  @NonNull
  public final MaterialCardView fromField;

  @NonNull
  public final TextView fromFieldText;

  @NonNull
  public final TextView fromLabel;

  /**
   * This is not a view but the binding of an included layout, built by
   * HeaderNimDashboardBinding.bind from the view that carries the header id.
   */
  @NonNull
  public final HeaderNimDashboardBinding header;

  @NonNull
  public final RelativeLayout mapFrameWrapper;

  @NonNull
  public final FrameLayout mapOverlay;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MessageView messageView;

  /**
   * Like header, this field and the next two hold bindings built from included layouts rather than
   * single views.
   */
  @NonNull
  public final MyPositionButtonBinding myPositionButton;

  @NonNull
  public final PlayServicesUpdateBinding playServicesUpdateContainer;

  @NonNull
  public final PreviousJourneyEmptyViewBinding previousJourneysEmptyView;

  @NonNull
  public final TextView previousJourneysHeader;

  @NonNull
  public final RecyclerView previousJourneysList;

  @NonNull
  public final TextView searchFieldsHeader;

  @NonNull
  public final MaterialCardView toField;

  @NonNull
  public final TextView toFieldText;

  @NonNull
  public final TextView toLabel;

  /**
   * The constructor is private, so instances come only from bind, which passes an argument here
   * only after finding it.
   */
  private FragmentNimDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull ComposeView composeTestingButton,
      @NonNull CoordinatorLayout dashboardBottomCoordinatorLayout,
      @NonNull NestedScrollView dashboardBottomNestedScrollView,
      @NonNull RelativeLayout extensionBottomContainer,
      @NonNull RelativeLayout extensionTopContainer, @NonNull MaterialCardView fromField,
      @NonNull TextView fromFieldText, @NonNull TextView fromLabel,
      @NonNull HeaderNimDashboardBinding header, @NonNull RelativeLayout mapFrameWrapper,
      @NonNull FrameLayout mapOverlay, @NonNull MapView mapView, @NonNull MessageView messageView,
      @NonNull MyPositionButtonBinding myPositionButton,
      @NonNull PlayServicesUpdateBinding playServicesUpdateContainer,
      @NonNull PreviousJourneyEmptyViewBinding previousJourneysEmptyView,
      @NonNull TextView previousJourneysHeader, @NonNull RecyclerView previousJourneysList,
      @NonNull TextView searchFieldsHeader, @NonNull MaterialCardView toField,
      @NonNull TextView toFieldText, @NonNull TextView toLabel) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.composeTestingButton = composeTestingButton;
    this.dashboardBottomCoordinatorLayout = dashboardBottomCoordinatorLayout;
    this.dashboardBottomNestedScrollView = dashboardBottomNestedScrollView;
    this.extensionBottomContainer = extensionBottomContainer;
    this.extensionTopContainer = extensionTopContainer;
    this.fromField = fromField;
    this.fromFieldText = fromFieldText;
    this.fromLabel = fromLabel;
    this.header = header;
    this.mapFrameWrapper = mapFrameWrapper;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.messageView = messageView;
    this.myPositionButton = myPositionButton;
    this.playServicesUpdateContainer = playServicesUpdateContainer;
    this.previousJourneysEmptyView = previousJourneysEmptyView;
    this.previousJourneysHeader = previousJourneysHeader;
    this.previousJourneysList = previousJourneysList;
    this.searchFieldsHeader = searchFieldsHeader;
    this.toField = toField;
    this.toFieldText = toFieldText;
    this.toLabel = toLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, typed as ConstraintLayout.
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to create layout parameters for, and the root
   * is left detached.
   */
  @NonNull
  public static FragmentNimDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNimDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, the inflater would return the parent instead
    // of the inflated root, and bind needs the root itself. Passing parent still lets the root's
    // layout parameters be made for that parent's type.
    View root = inflater.inflate(R.layout.fragment_nim_dashboard, parent, false);
    // Attaching is done by hand after inflation. A caller that sets attachToParent must pass a
    // non-null parent, or this call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every required child is found under rootView. rootView must also
   * be a ConstraintLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static FragmentNimDashboardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return, so control falls
    // through to the error path with id still set to the view that failed. For example, if mapView
    // is absent, lookups stop there with id equal to R.id.mapView, and later views such as
    // messageView are never searched.
    missingId: {
      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.composeTestingButton;
      ComposeView composeTestingButton = ViewBindings.findChildViewById(rootView, id);
      if (composeTestingButton == null) {
        break missingId;
      }

      id = R.id.dashboardBottomCoordinatorLayout;
      CoordinatorLayout dashboardBottomCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBottomCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.dashboardBottomNestedScrollView;
      NestedScrollView dashboardBottomNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBottomNestedScrollView == null) {
        break missingId;
      }

      id = R.id.extensionBottomContainer;
      RelativeLayout extensionBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (extensionBottomContainer == null) {
        break missingId;
      }

      id = R.id.extensionTopContainer;
      RelativeLayout extensionTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (extensionTopContainer == null) {
        break missingId;
      }

      id = R.id.fromField;
      MaterialCardView fromField = ViewBindings.findChildViewById(rootView, id);
      if (fromField == null) {
        break missingId;
      }

      id = R.id.fromFieldText;
      TextView fromFieldText = ViewBindings.findChildViewById(rootView, id);
      if (fromFieldText == null) {
        break missingId;
      }

      id = R.id.fromLabel;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      // The header is fetched as a plain View and null-checked before it is wrapped. A missing
      // header is therefore reported here under its own id before any nested binding is built.
      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      HeaderNimDashboardBinding header = HeaderNimDashboardBinding.bind(headerView);

      id = R.id.mapFrameWrapper;
      RelativeLayout mapFrameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mapFrameWrapper == null) {
        break missingId;
      }

      id = R.id.mapOverlay;
      FrameLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.messageView;
      MessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // The next three included layouts follow the same pattern: the view is null-checked under
      // its own id and then wrapped by its binding's bind, and the wrapper, not the view, is what
      // the constructor receives.
      id = R.id.myPositionButton;
      View myPositionButton = ViewBindings.findChildViewById(rootView, id);
      if (myPositionButton == null) {
        break missingId;
      }
      MyPositionButtonBinding binding_myPositionButton = MyPositionButtonBinding.bind(myPositionButton);

      id = R.id.playServicesUpdateContainer;
      View playServicesUpdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (playServicesUpdateContainer == null) {
        break missingId;
      }
      PlayServicesUpdateBinding binding_playServicesUpdateContainer = PlayServicesUpdateBinding.bind(playServicesUpdateContainer);

      id = R.id.previousJourneysEmptyView;
      View previousJourneysEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (previousJourneysEmptyView == null) {
        break missingId;
      }
      PreviousJourneyEmptyViewBinding binding_previousJourneysEmptyView = PreviousJourneyEmptyViewBinding.bind(previousJourneysEmptyView);

      id = R.id.previousJourneysHeader;
      TextView previousJourneysHeader = ViewBindings.findChildViewById(rootView, id);
      if (previousJourneysHeader == null) {
        break missingId;
      }

      id = R.id.previousJourneysList;
      RecyclerView previousJourneysList = ViewBindings.findChildViewById(rootView, id);
      if (previousJourneysList == null) {
        break missingId;
      }

      id = R.id.searchFieldsHeader;
      TextView searchFieldsHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldsHeader == null) {
        break missingId;
      }

      id = R.id.toField;
      MaterialCardView toField = ViewBindings.findChildViewById(rootView, id);
      if (toField == null) {
        break missingId;
      }

      id = R.id.toFieldText;
      TextView toFieldText = ViewBindings.findChildViewById(rootView, id);
      if (toFieldText == null) {
        break missingId;
      }

      id = R.id.toLabel;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      // This point is reached only after all twenty-three lookups succeed. Arguments must follow
      // the constructor's parameter order, because many neighbours share a type, such as the
      // TextViews fromFieldText and fromLabel, and a swap would still compile.
      return new FragmentNimDashboardBinding((ConstraintLayout) rootView, bottomContainer,
          composeTestingButton, dashboardBottomCoordinatorLayout,
          dashboardBottomNestedScrollView, extensionBottomContainer, extensionTopContainer,
          fromField, fromFieldText, fromLabel, header, mapFrameWrapper, mapOverlay, mapView,
          messageView, binding_myPositionButton, binding_playServicesUpdateContainer,
          binding_previousJourneysEmptyView, previousJourneysHeader, previousJourneysList,
          searchFieldsHeader, toField, toFieldText, toLabel);
    }
    // This runs only when the block was left by a break. getResourceName turns the last id that
    // was tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
