package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import via.rider.util.ContextActivityResolver;
import via.rider.viewmodel.IdleBottomButtonsViewModel;

/**
 * The buttons at the bottom of the idle map screen; hidden as its view model says.
 */
public class IdleBottomButtonsView extends FrameLayout {

    private MutableLiveData<IdleBottomButtonsViewModel> viewModelLiveData = new MutableLiveData<>();
    private final Observer<IdleBottomButtonsViewModel> observer = this::onViewModelChanged;

    public IdleBottomButtonsView(Context context) {
        super(context);
    }

    public IdleBottomButtonsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IdleBottomButtonsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveData<IdleBottomButtonsViewModel> getViewModelLiveData() {
        return viewModelLiveData;
    }

    /**
     * Observes the view model while the hosting screen lives.
     */
    public void setViewModel(@Nullable MutableLiveData<IdleBottomButtonsViewModel> viewModelLiveData) {
        this.viewModelLiveData.removeObserver(observer);
        this.viewModelLiveData = viewModelLiveData != null ? viewModelLiveData : new MutableLiveData<>();
        LifecycleOwner owner = ContextActivityResolver.INSTANCE.resolveLifecycleOwner(this);
        if (owner != null) {
            this.viewModelLiveData.observe(owner, observer);
        }
    }

    private void onViewModelChanged(@Nullable IdleBottomButtonsViewModel viewModel) {
        if (viewModel != null) {
            setVisibility(viewModel.getBottomButtonsVisibility());
        }
    }
}
