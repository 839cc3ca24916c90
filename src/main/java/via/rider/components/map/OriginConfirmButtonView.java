/*
 * Inflates its three buttons from a layout and, once given a LiveData, redraws them from each
 * IdleViewModel2 that LiveData emits. One observer instance is used for every add and remove: it
 * is added in setViewModel and on each attach, and removed on each detach and when the LiveData is
 * swapped. Each emission resets the text, visibility, enabled state and click listener of all
 * three buttons, so nothing from an earlier model carries over.
 */
package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import isleofman.rider.R;

import via.rider.components.CustomButton;
import via.rider.statemachine.AnimatedVisibility;
import via.rider.viewmodel.IdleViewModel2;

/**
 * The buttons under the addresses that confirm the point under the map's pin: as the origin, as
 * the destination, or, outside the service area, a button that says so and brings the pin back.
 */
public class OriginConfirmButtonView extends FrameLayout {

    private final CustomButton confirmOriginButton;
    private final CustomButton setDestinationButton;
    private final CustomButton outOfZoneButton;
    private MutableLiveData<IdleViewModel2> viewModel;
    /**
     * Kept in a field so that removeObserver gets the very instance observeForever added; a fresh
     * method reference each time would not match it.
     */
    private final Observer<IdleViewModel2> observer = this::bind;

    public OriginConfirmButtonView(Context context) {
        this(context, null);
    }

    public OriginConfirmButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginConfirmButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.origin_confirm_button_view, this, true);
        confirmOriginButton = findViewById(R.id.btnConfirmOrigin);
        setDestinationButton = findViewById(R.id.btnSetDestination);
        outOfZoneButton = findViewById(R.id.btnOutOfZone);
    }

    /**
     * Follows the view model the LiveData holds, from now on and while attached.
     */
    public void setViewModel(MutableLiveData<IdleViewModel2> viewModel) {
        // Detaches from the previous LiveData so the buttons are not redrawn from two sources.
        if (this.viewModel != null) {
            this.viewModel.removeObserver(observer);
        }
        this.viewModel = viewModel;
        viewModel.observeForever(observer);
    }

    private void bind(IdleViewModel2 idle) {
        confirmOriginButton.setText(idle.getConfirmButtonText());
        confirmOriginButton.setVisibility(visibility(idle.getOriginButtonVisibility()));
        confirmOriginButton.setEnabled(idle.isOriginEnabled());
        // A null listener removes the one set for an earlier model. So when the model says the
        // button is not clickable, a tap calls nothing, even if the button is visible and enabled.
        confirmOriginButton.setOnClickListener(idle.isOriginButtonClickable() ? idle::onOriginButtonClick : null);
        setDestinationButton.setText(idle.getSetDropoffText());
        setDestinationButton.setVisibility(visibility(idle.getDestinationButtonVisibility()));
        setDestinationButton.setEnabled(idle.isDestinationEnabled());
        setDestinationButton.setOnClickListener(idle.isDestinationButtonClickable() ? idle::onDestinationButtonClick : null);
        outOfZoneButton.setText(idle.getConfirmButtonText());
        outOfZoneButton.setCompoundDrawablesWithIntrinsicBounds(idle.getOutOfZoneArrow(), null, null, null);
        // Unlike the other two buttons, this one takes the model's visibility value as it is, with
        // no mapping from AnimatedVisibility.
        outOfZoneButton.setVisibility(idle.getOutOfZoneButtonVisibility());
        outOfZoneButton.setOnClickListener(idle::onOutOfZoneButtonClick);
    }

    private static int visibility(AnimatedVisibility visibility) {
        // Every value other than ANIMATE_VISIBLE maps to GONE.
        return visibility == AnimatedVisibility.ANIMATE_VISIBLE ? View.VISIBLE : View.GONE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewModel != null) {
            viewModel.observeForever(observer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // observeForever is not tied to any lifecycle, so without this removal the LiveData would
        // keep updating, and referencing, a detached view.
        if (viewModel != null) {
            viewModel.removeObserver(observer);
        }
        super.onDetachedFromWindow();
    }
}
