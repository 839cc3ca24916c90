package via.rider.components.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import via.rider.util.ContextActivityResolver;
import via.rider.viewmodel.ToolbarViewModel;

/**
 * The map screen's toolbar; shown as its view model says.
 */
public class ToolbarViewNew extends FrameLayout {

    private MutableLiveData<ToolbarViewModel> viewModelLiveData = new MutableLiveData<>();
    private final Observer<ToolbarViewModel> observer = this::onViewModelChanged;

    public ToolbarViewNew(Context context) {
        super(context);
    }

    public ToolbarViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveData<ToolbarViewModel> getViewModelLiveData() {
        return viewModelLiveData;
    }

    /**
     * Observes the view model while the hosting screen lives.
     */
    public void setViewModel(@Nullable MutableLiveData<ToolbarViewModel> viewModelLiveData) {
        this.viewModelLiveData.removeObserver(observer);
        this.viewModelLiveData = viewModelLiveData != null ? viewModelLiveData : new MutableLiveData<>();
        LifecycleOwner owner = ContextActivityResolver.INSTANCE.resolveLifecycleOwner(this);
        if (owner != null) {
            this.viewModelLiveData.observe(owner, observer);
        }
    }

    private void onViewModelChanged(@Nullable ToolbarViewModel viewModel) {
        if (viewModel != null) {
            setVisibility(viewModel.getToolbarVisibility());
        }
    }
}
