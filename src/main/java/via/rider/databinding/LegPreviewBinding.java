/*
 * Wraps an inflated leg_preview view. bind looks up five required children in a fixed order and
 * builds the binding only when all of them are found. inflate is the convenience path: it
 * inflates, optionally attaches, then calls bind. Every field is final and non-null once
 * constructed.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import isleofman.rider.R;

import via.rider.components.CustomTextView;

/**
 * Holds the views of leg_preview: one leg of a journey, with its icon, duration, optional line
 * badge and arrow.
 */
public final class LegPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomTextView ivLegDuration;

    @NonNull
    public final ImageView ivLegIcon;

    @NonNull
    public final ImageView ivLegRightArrow;

    @NonNull
    public final ImageView tvRouteLegLineImage;

    @NonNull
    public final CustomTextView tvRouteLegLineTitle;

    /**
     * Arguments are positional. Three share the ImageView type and two share CustomTextView, so
     * swapping same-typed arguments still compiles and puts views into the wrong fields.
     */
    private LegPreviewBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView ivLegDuration,
            @NonNull ImageView ivLegIcon, @NonNull ImageView ivLegRightArrow,
            @NonNull ImageView tvRouteLegLineImage, @NonNull CustomTextView tvRouteLegLineTitle) {
        this.rootView = rootView;
        this.ivLegDuration = ivLegDuration;
        this.ivLegIcon = ivLegIcon;
        this.ivLegRightArrow = ivLegRightArrow;
        this.tvRouteLegLineImage = tvRouteLegLineImage;
        this.tvRouteLegLineTitle = tvRouteLegLineTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LegPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here, so the parent only supplies layout params. Because of the explicit
        // addView below, attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.leg_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LegPreviewBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // The first required view that is missing is named in the error.
        missingId: {
            // Lookups run in this order and stop at the first miss. For example, if ivLegIcon is
            // absent, id equals R.id.ivLegIcon at the break, the three later views are never
            // searched, and the error names ivLegIcon.
            id = R.id.ivLegDuration;
            CustomTextView ivLegDuration = ViewBindings.findChildViewById(rootView, id);
            if (ivLegDuration == null) {
                break missingId;
            }

            id = R.id.ivLegIcon;
            ImageView ivLegIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLegIcon == null) {
                break missingId;
            }

            id = R.id.ivLegRightArrow;
            ImageView ivLegRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivLegRightArrow == null) {
                break missingId;
            }

            id = R.id.tvRouteLegLineImage;
            ImageView tvRouteLegLineImage = ViewBindings.findChildViewById(rootView, id);
            if (tvRouteLegLineImage == null) {
                break missingId;
            }

            id = R.id.tvRouteLegLineTitle;
            CustomTextView tvRouteLegLineTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRouteLegLineTitle == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The root must be a LinearLayout, or
            // the cast throws ClassCastException.
            return new LegPreviewBinding((LinearLayout) rootView, ivLegDuration, ivLegIcon,
                    ivLegRightArrow, tvRouteLegLineImage, tvRouteLegLineTitle);
        }
        // Reached only through a break. getResourceName gives the full resource name of the id
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
