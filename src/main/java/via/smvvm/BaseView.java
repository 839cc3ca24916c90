package via.smvvm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.List;

import via.rider.util.ContextActivityResolver;
import via.smvvm.dimensions.Dimension;

/**
 * A view that inflates its layout through data binding and follows a view model held in a LiveData: the LiveData is
 * handed to the binding, and every value it emits is passed to {@link #onBindViewModel(Object)}. The LiveData is
 * observed while the view is attached.
 *
 * @param <B>  the binding of the view's layout
 * @param <VM> the view model the view follows
 */
public abstract class BaseView<B extends ViewDataBinding, VM> extends FrameLayout {

    private final B binding;
    private MutableLiveData<VM> viewModelLiveData;
    private VM viewModel;
    private boolean viewsInitialized;
    protected int mScreenHeight;

    private final Observer<VM> viewModelObserver = this::onViewModelChanged;

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResourceId(), this, true);
        if (binding != null) {
            // The binding follows the LiveData it is given while the hosting screen lives.
            binding.setLifecycleOwner(ContextActivityResolver.INSTANCE.findFragmentActivity(context));
        }
    }

    @LayoutRes
    protected abstract int getLayoutResourceId();

    protected int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int getScreenHeight() {
        return mScreenHeight;
    }

    protected B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public MutableLiveData<VM> getViewModelLiveData() {
        return viewModelLiveData;
    }

    /**
     * The space this view takes on the map's edges; none by default.
     */
    public List<Dimension> getDimensions() {
        return Collections.emptyList();
    }

    /**
     * Follows the view model held by the LiveData from now on, in place of any earlier one.
     */
    public void setViewModel(MutableLiveData<VM> viewModel) {
        if (viewModelLiveData != null) {
            viewModelLiveData.removeObserver(viewModelObserver);
        }
        viewModelLiveData = viewModel;
        bindViewModel(viewModel);
        observeViewModel(viewModel);
        bindLiveData(viewModel);
        bindToViewModel(viewModel);
        if (viewModel == null) {
            return;
        }
        if (viewModel.getValue() != null && viewModel.getValue() != this.viewModel) {
            attachViewModel(viewModel.getValue());
        }
        if (isAttachedToWindow()) {
            viewModel.observeForever(viewModelObserver);
        }
    }

    private void onViewModelChanged(VM viewModel) {
        if (viewModel != this.viewModel) {
            attachViewModel(viewModel);
        }
        onBindViewModel(viewModel);
    }

    /**
     * Takes a view model that is new to this view.
     */
    public void attachViewModel(VM viewModel) {
        this.viewModel = viewModel;
        onViewModelAttached(viewModel);
    }

    /**
     * Called when a view model new to this view is taken.
     */
    protected void onViewModelAttached(VM viewModel) {
    }

    /**
     * Called with the view model each time its LiveData emits it.
     */
    protected void onBindViewModel(VM viewModel) {
    }

    /**
     * Hands the view model's LiveData to the binding. {@link #observeViewModel}, {@link #bindLiveData} and
     * {@link #bindToViewModel} are called with it too, for views that name this step otherwise.
     */
    protected void bindViewModel(MutableLiveData<VM> viewModel) {
    }

    protected void observeViewModel(MutableLiveData<VM> viewModel) {
    }

    protected void bindLiveData(MutableLiveData<VM> viewModel) {
    }

    protected void bindToViewModel(MutableLiveData<VM> viewModel) {
    }

    /**
     * Called once, after the layout is in place and the subclass is constructed.
     */
    protected void initViews() {
    }

    /**
     * Called once, after {@link #initViews()}, to make the child views this view holds.
     */
    protected void initChildViews() {
    }

    protected void setupAccessibility() {
    }

    /**
     * Called when a bottom sheet this view lives in changes its state.
     */
    public void onBottomSheetStateChanged(View bottomSheet, int newState) {
    }

    private void initViewsOnce() {
        if (!viewsInitialized) {
            viewsInitialized = true;
            initViews();
            initChildViews();
            setupAccessibility();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViewsOnce();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViewsOnce();
        if (viewModelLiveData != null) {
            viewModelLiveData.observeForever(viewModelObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewModelLiveData != null) {
            viewModelLiveData.removeObserver(viewModelObserver);
        }
        super.onDetachedFromWindow();
    }
}
