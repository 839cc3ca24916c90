/*
 * Inflates its layout through BaseView and, each time a view model is bound, takes the visibility
 * of the whole view from that model's bottom-buttons visibility.
 */
package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import isleofman.rider.R;

import via.rider.viewmodel.IdleBottomButtonsViewModel;
import via.smvvm.BaseView;

/**
 * The buttons at the bottom of the idle map screen; hidden as its view model says.
 */
public class IdleBottomButtonsView extends BaseView<ViewDataBinding, IdleBottomButtonsViewModel> {

    public IdleBottomButtonsView(Context context) {
        this(context, null);
    }

    public IdleBottomButtonsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdleBottomButtonsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.map_screen_view_container;
    }

    @Override
    protected void onBindViewModel(@Nullable IdleBottomButtonsViewModel viewModel) {
        // The model may be null here; then nothing is read from it and the view keeps whatever
        // visibility it last had.
        if (viewModel != null) {
            setVisibility(viewModel.getBottomButtonsVisibility());
        }
    }
}
