/*
 * Shows the trip help button on the map. Its visibility depends on two inputs: the TripSupport
 * config passed to setButtonConfig or setButtonConfigNotify, and the view model's support-enabled
 * flag. attachViewModel registers a forever observer that shows the button only when the config
 * allows the help center and the flag is true. The observer is removed on detach and registered
 * again on reattach. getDimensions and getBottomInset report how much space the button takes, and
 * the icon switches between online and offline drawable states based on the config's chat-support
 * flag.
 */
package via.rider.components.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import isleofman.rider.R;

import java.util.Collections;
import java.util.List;

import via.rider.databinding.TripSupportButtonBinding;
import via.rider.frontend.entity.support.TripSupport;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.viewmodel.InfoViewsViewModel;
import via.smvvm.dimensions.Dimension;
import via.smvvm.dimensions.DimensionType;
import via.smvvm.BaseView;

public class TripSupportButtonNew extends BaseView<TripSupportButtonBinding, InfoViewsViewModel>
{
	private static final ViaLogger logger = ViaLogger.getLogger(TripSupportButtonNew.class);

	/**
	 * Stays true until the first setButtonConfigNotify call finishes; it is read only to tell that
	 * caller whether it was the first.
	 */
	private boolean firstConfig = true;

	private ImageView iconView;

	private TripSupport tripSupport;

	/**
	 * Kept together with visibilityObserver so the same observer can be removed on detach and
	 * registered again on attach; both stay null until attachViewModel runs.
	 */
	private InfoViewsViewModel observedViewModel;

	private Observer<Boolean> visibilityObserver;

	public TripSupportButtonNew(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TripSupportButtonNew(final Context context, final AttributeSet attrs, final int defStyle)
	{
		this(context, attrs, defStyle, 0);
	}

	public TripSupportButtonNew(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context, attrs);
	}

	static ViaLogger getLogger()
	{
		return logger;
	}

	@Override
	@Nullable
	public List<Dimension> getDimensions()
	{
		// A visible button reports its measured height minus bottom padding, together with its
		// measured width; otherwise the entry has zero size, so the returned list holds exactly
		// one dimension either way.
		if (getVisibility() == View.VISIBLE)
		{
			return Collections.singletonList(new Dimension(TripSupportButtonNew.class,
			                                            DimensionType.BOTTOM, getBottomInset(true), getMeasuredWidth()));
		}
		return Collections.singletonList(new Dimension(TripSupportButtonNew.class,
		                                               DimensionType.BOTTOM, 0, 0));
	}

	public String getIconStateForMParticle()
	{
		// Before any config this returns "none"; after that it returns "online" or "offline" from
		// the chat-support flag, matching the icon state chosen in setIconStatus.
		if (tripSupport == null)
		{
			return "none";
		}

		return tripSupport.isShowChatSupportIcon() ? "online" : "offline";
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.trip_support_button_layout_new;
	}

	@Override
	protected void bindToViewModel(final MutableLiveData<InfoViewsViewModel> viewModel)
	{
		getBinding().setViewModel(viewModel);
	}

	public int getBottomInset(final boolean withPadding)
	{
		// measure(0, 0) passes UNSPECIFIED specs, because a spec of 0 encodes mode UNSPECIFIED
		// with size 0, so every call measures the content's natural height again. Example: a
		// measured height of 56 with bottom padding 8 gives 48 when withPadding is true and 56
		// when it is false; a button that is not visible gives 0.
		measure(0, 0);
		return getVisibility() == VISIBLE ? (getMeasuredHeight() - (withPadding ? getPaddingBottom() : 0)) : 0;
	}

	public boolean isHelpCenterShown()
	{
		return tripSupport != null && tripSupport.isShowHelpCenter();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Every attach sets both width and height to map_buttons_size, overriding whatever size
		// the XML gave.
		final ViewGroup.LayoutParams params = getLayoutParams();
		params.width = getResources().getDimensionPixelSize(R.dimen.map_buttons_size);
		params.height = getResources().getDimensionPixelSize(R.dimen.map_buttons_size);
		setLayoutParams(params);

		// Registers again the observer that onDetachedFromWindow removed; on a first attach this
		// runs only if attachViewModel was called earlier.
		if (observedViewModel != null && visibilityObserver != null)
		{
			observedViewModel.getSupportEnabled().observeForever(visibilityObserver);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		stopObservingVisibility();
		super.onDetachedFromWindow();
	}

	private void stopObservingVisibility()
	{
		if (observedViewModel != null && visibilityObserver != null)
		{
			observedViewModel.getSupportEnabled().removeObserver(visibilityObserver);
		}
	}

	@Override
	public void attachViewModel(final InfoViewsViewModel viewModel)
	{
		super.attachViewModel(viewModel);
		observeVisibility(viewModel);
	}

	private void observeVisibility(final InfoViewsViewModel viewModel)
	{
		// Removes the observer from any previous view model first, so switching view models leaves
		// no old observer that could change this view.
		stopObservingVisibility();
		observedViewModel = viewModel;
		visibilityObserver = new Observer<Boolean>()
		{
			@Override
			public void onChanged(@Nullable Boolean visible)
			{
				// Both conditions must hold. Example: a config that allows the help center
				// combined with a false flag gives GONE. setButtonConfig also sets visibility, so
				// whichever of the two ran last decides.
				boolean isShown = isHelpCenterShown() && visible;
				setVisibility(isShown ? VISIBLE : GONE);
				getLogger().debug("TripSupportButtonNew visible " + isShown);
			}
		};
		viewModel.getSupportEnabled().observeForever(visibilityObserver);
	}

	private void initViews(Context context, AttributeSet attr)
	{
		iconView = findViewById(R.id.ivTripSupportIcon);
		// Gives the whole button a fallback description for screen readers; none of the shown
		// methods replaces it with text specific to the config.
		setContentDescription(getResources().getString(R.string.trip_support_get_help_fallback_text));
		AccessibilityUtils.changeTalkBackViewClassNameToButton(this);
	}

	// Reports to the callback whether visibility changed; returns whether this was the first configuration.
	public boolean setButtonConfigNotify(@Nullable TripSupport tripSupport, ActionCallback<Boolean> callback)
	{
		// Visibility is read before and after setButtonConfig, so the callback gets true only when
		// the result crosses between VISIBLE and not VISIBLE. For example, GONE to VISIBLE passes
		// true, and VISIBLE to VISIBLE passes false.
		final boolean prevIsFirstConfig = firstConfig;
		final boolean prevIsVisible = getVisibility() == View.VISIBLE;
		setButtonConfig(tripSupport);
		firstConfig = false;
		final boolean newIsVisible = getVisibility() == View.VISIBLE;
		callback.call(prevIsVisible != newIsVisible);

		return prevIsFirstConfig;
	}

	public void setMarginBottom(int marginBottom, boolean removeLayoutAboveRule)
	{
		// The cast needs the parent to be a RelativeLayout. Passing true pins the button to the
		// parent's bottom, passing false places it above bottomButtonsView, and bottomMargin then
		// offsets it from whichever anchor applies.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		if (removeLayoutAboveRule)
		{
			layoutParams.removeRule(RelativeLayout.ABOVE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		else
		{
			layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottomButtonsView);
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		layoutParams.bottomMargin = marginBottom;
		logger.debug("setMarginBottom marginBottom:" + marginBottom + ", removeLayoutAboveRule: " + removeLayoutAboveRule);
		setLayoutParams(layoutParams);
		requestLayout();
	}

	public void setButtonConfig(@Nullable TripSupport tripSupport)
	{
		this.tripSupport = tripSupport;
		// The button is visible only for a non-null config that allows the help center; a later
		// callback from the support-enabled observer can still hide it.
		setVisibility(tripSupport != null && tripSupport.isShowHelpCenter() ? VISIBLE : GONE);
		setIconStatus(tripSupport != null && tripSupport.isShowChatSupportIcon());
	}

	public void setIcon(@DrawableRes int drawableRes)
	{
		iconView.setImageResource(drawableRes);
	}

	public void setIconStatus(boolean isOnline)
	{
		if (isOnline)
		{
			// A negative attribute id marks that state as not set, so the drawable's state list
			// matches online or offline but never both. Passing true merges these states with the
			// view's own drawable states.
			iconView.setImageState(new int[] {R.attr.state_online, -R.attr.state_offline}, true);
		}
		else
		{
			iconView.setImageState(new int[] {-R.attr.state_online, R.attr.state_offline}, true);
		}
	}
}
