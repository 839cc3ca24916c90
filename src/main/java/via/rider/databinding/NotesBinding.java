/*
 * Holds typed references to a notes form whose LinearLayout root contains a pickup and a dropoff
 * section, each with a title, an address and an editable text field. The static bind finds each
 * child by id under the root and returns a filled holder. If any child is absent, it throws an
 * error naming that id. The holder has no state beyond these final references.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;

public final class NotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditText notesDropoffEdit;

  @NonNull
  public final CustomEditText notesPickupEdit;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomTextView dropoffAddress;

  @NonNull
  public final CustomTextView dropoffTitle;

  @NonNull
  public final CustomTextView pickupAddress;

  @NonNull
  public final CustomTextView pickupTitle;

  /**
   * Private, so every instance comes from bind, and bind has already checked each view for null.
   */
  private NotesBinding(@NonNull LinearLayout rootView, @NonNull CustomEditText notesDropoffEdit,
      @NonNull CustomEditText notesPickupEdit, @NonNull LinearLayout contentLayout,
      @NonNull CustomTextView dropoffAddress, @NonNull CustomTextView dropoffTitle,
      @NonNull CustomTextView pickupAddress, @NonNull CustomTextView pickupTitle) {
    this.rootView = rootView;
    this.notesDropoffEdit = notesDropoffEdit;
    this.notesPickupEdit = notesPickupEdit;
    this.contentLayout = contentLayout;
    this.dropoffAddress = dropoffAddress;
    this.dropoffTitle = dropoffTitle;
    this.pickupAddress = pickupAddress;
    this.pickupTitle = pickupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks run in the order dropoff edit, pickup edit, dropoff address, dropoff title, pickup
   * address, pickup title. Only the first absent id in that order reaches the error message.
   */
  @NonNull
  public static NotesBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id and ends in the error below.
    int id;
    missingId: {
      // Field names differ from the layout ids. For example, notesDropoffEdit is found under
      // cetNotesDropoff and dropoffAddress under tvNotesDropoffAddress. Renaming an id in the
      // layout needs a change here, not in the field.
      id = R.id.cetNotesDropoff;
      CustomEditText notesDropoffEdit = ViewBindings.findChildViewById(rootView, id);
      if (notesDropoffEdit == null) {
        break missingId;
      }

      id = R.id.cetNotesPickup;
      CustomEditText notesPickupEdit = ViewBindings.findChildViewById(rootView, id);
      if (notesPickupEdit == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as contentLayout. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tvNotesDropoffAddress;
      CustomTextView dropoffAddress = ViewBindings.findChildViewById(rootView, id);
      if (dropoffAddress == null) {
        break missingId;
      }

      id = R.id.tvNotesDropoffTitle;
      CustomTextView dropoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (dropoffTitle == null) {
        break missingId;
      }

      id = R.id.tvNotesPickupAddress;
      CustomTextView pickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (pickupAddress == null) {
        break missingId;
      }

      id = R.id.tvNotesPickupTitle;
      CustomTextView pickupTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupTitle == null) {
        break missingId;
      }

      // The root goes in as both rootView and contentLayout, so getRoot() returns the same object
      // as contentLayout.
      return new NotesBinding((LinearLayout) rootView, notesDropoffEdit, notesPickupEdit,
          contentLayout, dropoffAddress, dropoffTitle, pickupAddress, pickupTitle);
    }
    // The id left over from the failed step is turned into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
