/*
 * Data-binding base class that holds typed, non-null references to the bottom-sheet views: the
 * card, the passenger-types view, the root layout, the loading animation, the collapsed and
 * expanded top rows, the scroll view and the title. It also declares the bindable
 * addressesLiveData variable, a MutableLiveData wrapping an AddressesViewModel. Subclasses locate
 * the views, pass them to the constructor, and supply the setter that stores and observes this
 * variable.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import via.rider.components.SizeAdjustingTextView;
import via.rider.components.passengers.ChangePlusOneTypesBottomView;
import via.rider.viewmodel.AddressesViewModel;

public abstract class BaseBottomSheetBinding extends androidx.databinding.ViewDataBinding {

  // views
  @NonNull
  public final MaterialCardView bottomSheetCard;
  @NonNull
  public final ChangePlusOneTypesBottomView passengerTypesView;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final LottieAnimationView loadingAnimation;
  @NonNull
  public final LinearLayout collapsedTopLayout;
  @NonNull
  public final LinearLayout expandedTopLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SizeAdjustingTextView titleText;
  // variables
  @Bindable
  protected MutableLiveData<AddressesViewModel> addressesLiveData;

  /**
   * Stores views a subclass has already located, once and in final fields, so each reference stays
   * fixed for the binding's life. _localFieldCount tells the ViewDataBinding base how many
   * observable slots to track for change callbacks.
   */
  protected BaseBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView bottomSheetCard,
      ChangePlusOneTypesBottomView passengerTypesView, RelativeLayout rootLayout,
      LottieAnimationView loadingAnimation, LinearLayout collapsedTopLayout,
      LinearLayout expandedTopLayout,
      NestedScrollView scrollView, SizeAdjustingTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetCard = bottomSheetCard;
    this.passengerTypesView = passengerTypesView;
    this.rootLayout = rootLayout;
    this.loadingAnimation = loadingAnimation;
    this.collapsedTopLayout = collapsedTopLayout;
    this.expandedTopLayout = expandedTopLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  /**
   * Left abstract so each concrete binding decides how to register the holder and schedule a
   * rebind. The argument may be null.
   */
  public abstract void setAddressesLiveData(
      @Nullable androidx.lifecycle.MutableLiveData<via.rider.viewmodel.AddressesViewModel> AddressesLiveData);
}
