/*
 * Maps layout resource ids and root-view tags to binding objects for the data-binding runtime.
 * getDataBinder turns a resource id into a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view carries the matching tag string and
 * constructs the binding class for that layout. getLayoutId goes the other way, from a tag string
 * to the resource id through LAYOUT_TAGS, and convertBrIdToString answers variable-name lookups
 * from BR_NAMES. The two layout tables and the switch each list the same twelve layouts, so adding
 * a layout means a constant, an entry in both tables and a new case.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.HashMap;

import isleofman.rider.R;

import via.rider.databinding.AddressBottomLayoutBindingImpl;
import via.rider.databinding.BubbleLiveEtaWindowBindingImpl;
import via.rider.databinding.ChangePlusOneTypesLayoutBindingImpl;
import via.rider.databinding.EmailNotVerifiedComponentLayoutBindingImpl;
import via.rider.databinding.FloatingPinViewBindingImpl;
import via.rider.databinding.MainMapBinding;
import via.rider.databinding.ManualSelectionLayoutBindingImpl;
import via.rider.databinding.OriginDestinationBottomSheetBinding;
import via.rider.databinding.PickupDropoffBubbleBindingImpl;
import via.rider.databinding.PrescheduleProposalBindingImpl;
import via.rider.databinding.ProfileSettingsBindingImpl;
import via.rider.databinding.TripSupportButtonBindingImpl;

/**
 * Stands in for the DataBinderMapperImpl that the data-binding compiler generates. DataBindingUtil
 * creates it by name; it maps each data-binding layout to its binding class, checking the root
 * tag "layout/<name>_0" that the layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for an id it does not hold,
     * and getDataBinder treats 0 as a layout it does not handle, so no layout may be given 0.
     */
    private static final int LAYOUT_ACTIVITYPROFILE = 1;
    private static final int LAYOUT_ADDRESSBOTTOMLAYOUT = 2;
    private static final int LAYOUT_BUBBLELIVEETAWINDOW = 3;
    private static final int LAYOUT_CHANGEPLUSONETYPESLAYOUT = 4;
    private static final int LAYOUT_EMAILNOTVERIFIEDCOMPONENTLAYOUT = 5;
    private static final int LAYOUT_LAYOUTFLOATINGPINVIEW = 6;
    private static final int LAYOUT_MAINMAP = 7;
    private static final int LAYOUT_MANUALSELECTIONLAYOUT = 8;
    private static final int LAYOUT_ORIGINDESTINATIONBOTTOMSHEET = 9;
    private static final int LAYOUT_PICKUPDROPOFFFLOATINGBUBBLELAYOUT = 10;
    private static final int LAYOUT_PRESCHEDULEPROPOSAL = 11;
    private static final int LAYOUT_TRIPSUPPORTBUTTONLAYOUTNEW = 12;

    /**
     * Keys are R.layout ids, which are not contiguous, so a sparse map turns them into the dense
     * numbers the switch uses; the initial capacity of 12 matches the number of entries put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);
    /**
     * Reverse table for getLayoutId, from tag string to R.layout id; each key has the form
     * layout/<resource name>_0 and must equal the string the switch checks for the same layout.
     */
    private static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<>(12);
    /**
     * Maps variable ids to their names for convertBrIdToString; any id not put here yields null.
     */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        // Each put pairs an R.layout id with one constant; a missing pair makes getDataBinder
        // return null for that layout, and a second put for the same id overwrites the first.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_bottom_layout, LAYOUT_ADDRESSBOTTOMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bubble_live_eta_window, LAYOUT_BUBBLELIVEETAWINDOW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_plus_one_types_layout, LAYOUT_CHANGEPLUSONETYPESLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_not_verified_component_layout, LAYOUT_EMAILNOTVERIFIEDCOMPONENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_floating_pin_view, LAYOUT_LAYOUTFLOATINGPINVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_map, LAYOUT_MAINMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manual_selection_layout, LAYOUT_MANUALSELECTIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.origin_destination_bottom_sheet, LAYOUT_ORIGINDESTINATIONBOTTOMSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pickup_dropoff_floating_bubble_layout, LAYOUT_PICKUPDROPOFFFLOATINGBUBBLELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preschedule_proposal, LAYOUT_PRESCHEDULEPROPOSAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trip_support_button_layout_new, LAYOUT_TRIPSUPPORTBUTTONLAYOUTNEW);

        LAYOUT_TAGS.put("layout/activity_profile_0", R.layout.activity_profile);
        LAYOUT_TAGS.put("layout/address_bottom_layout_0", R.layout.address_bottom_layout);
        LAYOUT_TAGS.put("layout/bubble_live_eta_window_0", R.layout.bubble_live_eta_window);
        LAYOUT_TAGS.put("layout/change_plus_one_types_layout_0", R.layout.change_plus_one_types_layout);
        LAYOUT_TAGS.put("layout/email_not_verified_component_layout_0", R.layout.email_not_verified_component_layout);
        LAYOUT_TAGS.put("layout/layout_floating_pin_view_0", R.layout.layout_floating_pin_view);
        LAYOUT_TAGS.put("layout/main_map_0", R.layout.main_map);
        LAYOUT_TAGS.put("layout/manual_selection_layout_0", R.layout.manual_selection_layout);
        LAYOUT_TAGS.put("layout/origin_destination_bottom_sheet_0", R.layout.origin_destination_bottom_sheet);
        LAYOUT_TAGS.put("layout/pickup_dropoff_floating_bubble_layout_0", R.layout.pickup_dropoff_floating_bubble_layout);
        LAYOUT_TAGS.put("layout/preschedule_proposal_0", R.layout.preschedule_proposal);
        LAYOUT_TAGS.put("layout/trip_support_button_layout_new_0", R.layout.trip_support_button_layout_new);

        // The variable ids that the bindings' setVariable methods accept.
        BR_NAMES.put(0, "_all");
        // The ids are sparse: 1, 4, 12, 16 and 18 have no name here, so convertBrIdToString(4)
        // returns null.
        BR_NAMES.put(2, "addressesLiveData");
        BR_NAMES.put(3, "bookingMarkersLiveData");
        BR_NAMES.put(5, "floatingPinLiveData");
        BR_NAMES.put(6, "tripGlobalLiveData");
        BR_NAMES.put(7, "ticketLiveData");
        BR_NAMES.put(8, "idleLiveData");
        BR_NAMES.put(9, "infoViewsLiveData");
        BR_NAMES.put(10, "paymentLiveData");
        BR_NAMES.put(11, "error");
        BR_NAMES.put(13, "preschedule");
        BR_NAMES.put(14, "viewModel");
        BR_NAMES.put(15, "proposal");
        BR_NAMES.put(17, "subServicesViewModel");
        BR_NAMES.put(19, "toolbarLiveData");
        BR_NAMES.put(20, "viewHelper");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.main_map looks up to 7, while an id that was never put looks up to
        // 0 and skips straight to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be handled here, so this method
            // never demands a tag from views of other layouts.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, the _0 form; a tag naming another layout or
            // another suffix throws IllegalArgumentException quoting the received tag, rather than
            // building the wrong binding.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYPROFILE:
                    if ("layout/activity_profile_0".equals(tag)) {
                        // The layout file name and the binding class name differ here:
                        // activity_profile builds ProfileSettingsBindingImpl.
                        return new ProfileSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
                case LAYOUT_ADDRESSBOTTOMLAYOUT:
                    if ("layout/address_bottom_layout_0".equals(tag)) {
                        return new AddressBottomLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for address_bottom_layout is invalid. Received: " + tag);
                case LAYOUT_BUBBLELIVEETAWINDOW:
                    if ("layout/bubble_live_eta_window_0".equals(tag)) {
                        return new BubbleLiveEtaWindowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bubble_live_eta_window is invalid. Received: " + tag);
                case LAYOUT_CHANGEPLUSONETYPESLAYOUT:
                    if ("layout/change_plus_one_types_layout_0".equals(tag)) {
                        return new ChangePlusOneTypesLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for change_plus_one_types_layout is invalid. Received: " + tag);
                case LAYOUT_EMAILNOTVERIFIEDCOMPONENTLAYOUT:
                    if ("layout/email_not_verified_component_layout_0".equals(tag)) {
                        return new EmailNotVerifiedComponentLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for email_not_verified_component_layout is invalid. Received: " + tag);
                case LAYOUT_LAYOUTFLOATINGPINVIEW:
                    if ("layout/layout_floating_pin_view_0".equals(tag)) {
                        return new FloatingPinViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_floating_pin_view is invalid. Received: " + tag);
                case LAYOUT_MAINMAP:
                    if ("layout/main_map_0".equals(tag)) {
                        // main_map and origin_destination_bottom_sheet construct classes without
                        // the Impl suffix; like the others, each must offer a
                        // (DataBindingComponent, View) constructor.
                        return new MainMapBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_map is invalid. Received: " + tag);
                case LAYOUT_MANUALSELECTIONLAYOUT:
                    if ("layout/manual_selection_layout_0".equals(tag)) {
                        return new ManualSelectionLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for manual_selection_layout is invalid. Received: " + tag);
                case LAYOUT_ORIGINDESTINATIONBOTTOMSHEET:
                    if ("layout/origin_destination_bottom_sheet_0".equals(tag)) {
                        return new OriginDestinationBottomSheetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for origin_destination_bottom_sheet is invalid. Received: " + tag);
                case LAYOUT_PICKUPDROPOFFFLOATINGBUBBLELAYOUT:
                    if ("layout/pickup_dropoff_floating_bubble_layout_0".equals(tag)) {
                        return new PickupDropoffBubbleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pickup_dropoff_floating_bubble_layout is invalid. Received: " + tag);
                case LAYOUT_PRESCHEDULEPROPOSAL:
                    if ("layout/preschedule_proposal_0".equals(tag)) {
                        return new PrescheduleProposalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for preschedule_proposal is invalid. Received: " + tag);
                case LAYOUT_TRIPSUPPORTBUTTONLAYOUTNEW:
                    if ("layout/trip_support_button_layout_new_0".equals(tag)) {
                        return new TripSupportButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for trip_support_button_layout_new is invalid. Received: " + tag);
            }
        }
        // Reached only for ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every value that table
        // holds has a case that either returns a binding or throws.
        return null;
    }

    /**
     * Returns null for every id, including the twelve handled above, so asking this mapper to bind
     * an array of root views yields no binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has a <merge> root, so there is never more than one root view to bind.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unknown tag, so callers cannot tell the two
        // apart.
        if (tag == null) {
            return 0;
        }
        // Matching is on the exact string: "layout/main_map_0" returns R.layout.main_map, while
        // "layout/main_map_1" or "main_map" returns 0.
        Integer layoutId = LAYOUT_TAGS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id not put in the static block, for example 1 or
        // 21.
        return BR_NAMES.get(localId);
    }
}
