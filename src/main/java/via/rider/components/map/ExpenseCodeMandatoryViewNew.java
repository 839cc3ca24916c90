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
import via.rider.viewmodel.ProposalViewModel;

/**
 * The proposal screen's notice that an expense code is required.
 */
public class ExpenseCodeMandatoryViewNew extends FrameLayout {

    private MutableLiveData<ProposalViewModel> viewModelLiveData = new MutableLiveData<>();
    private final Observer<ProposalViewModel> observer = this::onViewModelChanged;

    public ExpenseCodeMandatoryViewNew(Context context) {
        super(context);
    }

    public ExpenseCodeMandatoryViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpenseCodeMandatoryViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveData<ProposalViewModel> getViewModelLiveData() {
        return viewModelLiveData;
    }

    /**
     * Observes the view model while the hosting screen lives.
     */
    public void setViewModel(@Nullable MutableLiveData<ProposalViewModel> viewModelLiveData) {
        this.viewModelLiveData.removeObserver(observer);
        this.viewModelLiveData = viewModelLiveData != null ? viewModelLiveData : new MutableLiveData<>();
        LifecycleOwner owner = ContextActivityResolver.INSTANCE.resolveLifecycleOwner(this);
        if (owner != null) {
            this.viewModelLiveData.observe(owner, observer);
        }
    }

    private void onViewModelChanged(@Nullable ProposalViewModel viewModel) {
        if (viewModel != null) {
            setVisibility(viewModel.getExpenseCodeVisibility());
        }
    }
}
