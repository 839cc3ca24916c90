/*
 * Inflates the shared map_screen_view_container layout and adds one text view to its container in
 * code. On each view model bind it sets its own visibility and the expense code text from the
 * ProposalViewModel. setRecentExpenseCode is public, so the text can also be set outside a bind.
 */
package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import isleofman.rider.R;

import via.rider.components.CustomTextView;
import via.rider.model.RecentExpenseCode;
import via.rider.viewmodel.ProposalViewModel;
import via.smvvm.BaseView;

/**
 * The proposal screen's notice of the expense code the ride will be charged with: the code the
 * rider used last, and its note when there is one.
 */
public class ExpenseCodeMandatoryViewNew extends BaseView<ViewDataBinding, ProposalViewModel> {

    private final CustomTextView expenseCodeView;

    public ExpenseCodeMandatoryViewNew(Context context) {
        this(context, null);
    }

    public ExpenseCodeMandatoryViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpenseCodeMandatoryViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expenseCodeView = new CustomTextView(context);
        // 16dp on the sides and half that above and below. At density 2 this is 32 pixels and 16
        // pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        expenseCodeView.setPadding(padding, padding / 2, padding, padding / 2);
        // The layout must contain mapScreenViewContainer, or the addView below throws
        // NullPointerException.
        ViewGroup container = findViewById(R.id.mapScreenViewContainer);
        container.addView(expenseCodeView);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.map_screen_view_container;
    }

    @Override
    protected void onBindViewModel(@Nullable ProposalViewModel viewModel) {
        // A null view model leaves the visibility and text as they were.
        if (viewModel != null) {
            setVisibility(viewModel.getExpenseCodeVisibility());
            setRecentExpenseCode(viewModel.getRecentExpenseCode());
        }
    }

    /**
     * Shows "code" or "code · note"; nothing without a code.
     */
    public void setRecentExpenseCode(@Nullable RecentExpenseCode recentExpenseCode) {
        if (recentExpenseCode == null) {
            // Clears any earlier code, so none stays on screen.
            expenseCodeView.setText("");
            return;
        }
        String note = recentExpenseCode.getExpenseNote();
        // Code "A12" with note "Team" shows "A12 · Team". A null or empty note shows just "A12".
        expenseCodeView.setText(note == null || note.isEmpty()
                ? recentExpenseCode.getExpenseCode()
                : recentExpenseCode.getExpenseCode() + " · " + note);
    }
}
