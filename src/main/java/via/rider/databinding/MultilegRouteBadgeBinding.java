/*
 * Holds direct references to the children of a route badge layout whose root is a
 * ConstraintLayout. The static bind looks up each required child by id under the given root. It
 * either builds the holder from all of them or throws an error naming the first id it could not
 * find. Afterwards the fields and getRoot give callers typed access without further lookups.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.activities.multileg.MultilegRouteLineBadgeView;
import via.rider.components.CustomTextView;

public final class MultilegRouteBadgeBinding implements ViewBinding {
  /** The root view of this binding. */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout iconBadgeRow;

  @NonNull
  public final MultilegRouteLineBadgeView lineBadgeView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CustomTextView subtitle;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final ImageView transportationTypeIcon;

  /**
   * Private, so bind is the only way to build an instance, and bind passes non-null views only.
   */
  private MultilegRouteBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout iconBadgeRow, @NonNull MultilegRouteLineBadgeView lineBadgeView,
      @NonNull ConstraintLayout contentLayout, @NonNull CustomTextView subtitle,
      @NonNull CustomTextView title, @NonNull ImageView transportationTypeIcon) {
    this.rootView = rootView;
    this.iconBadgeRow = iconBadgeRow;
    this.lineBadgeView = lineBadgeView;
    this.contentLayout = contentLayout;
    this.subtitle = subtitle;
    this.title = title;
    this.transportationTypeIcon = transportationTypeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order: icon row, line badge, subtitle, title, type icon. When several
   * children are absent, the error names only the first of them in that order.
   */
  @NonNull
  public static MultilegRouteBadgeBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id and ends in the error below.
    int id;
    missingId: {
      id = R.id.icon_badge_row;
      LinearLayout iconBadgeRow = ViewBindings.findChildViewById(rootView, id);
      if (iconBadgeRow == null) {
        break missingId;
      }

      id = R.id.lineBadgeView;
      MultilegRouteLineBadgeView lineBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (lineBadgeView == null) {
        break missingId;
      }

      // The content layout is the root itself, cast rather than looked up. A root that is not a
      // ConstraintLayout fails here with a ClassCastException, not with the missing-view error
      // below.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      CustomTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = io.smooch.ui.R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transportationTypeIcon;
      ImageView transportationTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (transportationTypeIcon == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot() and contentLayout refer to the same object.
      return new MultilegRouteBadgeBinding((ConstraintLayout) rootView, iconBadgeRow, lineBadgeView,
          contentLayout, subtitle, title, transportationTypeIcon);
    }
    // Here id still holds the value assigned just before the break, which is the child that was
    // not found. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
