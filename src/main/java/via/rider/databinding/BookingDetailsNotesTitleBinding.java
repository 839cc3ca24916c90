/*
 * View binding for booking_details_notes_title. bind finds the selector and the two text views
 * under the RelativeLayout root, then returns a complete binding or throws with the first missing
 * id.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;

/**
 * Holds the views of booking_details_notes_title; the root is also exposed as rlNotesTitle.
 */
public final class BookingDetailsNotesTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckableImageView civNotesSelector;

    /**
     * Refers to the same view as rootView, not to a separate child.
     */
    @NonNull
    public final RelativeLayout rlNotesTitle;

    @NonNull
    public final CustomTextView tvNotesTitle;

    @NonNull
    public final CustomTextView tvSubtitle;

    /**
     * Only bind calls this private constructor.
     */
    private BookingDetailsNotesTitleBinding(@NonNull RelativeLayout rootView,
            @NonNull CheckableImageView civNotesSelector, @NonNull RelativeLayout rlNotesTitle,
            @NonNull CustomTextView tvNotesTitle, @NonNull CustomTextView tvSubtitle) {
        this.rootView = rootView;
        this.civNotesSelector = civNotesSelector;
        this.rlNotesTitle = rlNotesTitle;
        this.tvNotesTitle = tvNotesTitle;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookingDetailsNotesTitleBinding bind(@NonNull View rootView) {
        // rlNotesTitle is the root itself, so the top-level view must be a RelativeLayout.
        RelativeLayout rlNotesTitle = (RelativeLayout) rootView;

        // Set before each lookup, so it names the view whose lookup broke out.
        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            id = R.id.civNotesSelector;
            CheckableImageView civNotesSelector = ViewBindings.findChildViewById(rootView, id);
            // If civNotesSelector and tvSubtitle are both missing, only civNotesSelector is
            // reported, because it is looked up first.
            if (civNotesSelector == null) {
                break missingId;
            }

            id = R.id.tvNotesTitle;
            CustomTextView tvNotesTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNotesTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            CustomTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            // All three lookups succeeded; rlNotesTitle and the cast root are the same view.
            return new BookingDetailsNotesTitleBinding((RelativeLayout) rootView, civNotesSelector,
                    rlNotesTitle, tvNotesTitle, tvSubtitle);
        }
        // Resolves the numeric id to its resource name, so a missing tvSubtitle is reported by
        // name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        // Never returns null; a layout that lacks a required view fails here, at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
