package via.rider.components.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import isleofman.rider.R;

import via.rider.viewmodel.ToolbarViewModel;
import via.smvvm.BaseView;

/**
 * The map screen's toolbar; shown as its view model says.
 */
public class ToolbarViewNew extends BaseView<ViewDataBinding, ToolbarViewModel> {

    public ToolbarViewNew(Context context) {
        this(context, null);
    }

    public ToolbarViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.map_screen_view_container;
    }

    @Override
    protected void onBindViewModel(@Nullable ToolbarViewModel viewModel) {
        if (viewModel != null) {
            setVisibility(viewModel.getToolbarVisibility());
        }
    }
}
