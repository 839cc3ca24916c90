/*
 * Shows paged expense codes as a list of names and reports the tapped entity to a listener set
 * through setListener. Items arrive as paged lists, and DIFF_CALLBACK decides how an update maps
 * onto rows: matching ids mark the same item, and matching names mean the row needs no rebind.
 */
package via.rider.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import java.util.Objects;

import via.rider.components.CustomTextView;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.entities.ExpenseCodeEntity;

public class ExpenseCodeAdapter extends PagedListAdapter<ExpenseCodeEntity, ExpenseCodeAdapter.ExpenseCodeViewHolder> {
    public static final ViaLogger LOGGER = ViaLogger.getLogger(ExpenseCodeAdapter.class);
    /**
     * areContentsTheSame is only asked after areItemsTheSame returns true; because only names are
     * compared, a change in any other field leaves the row as it was.
     */
    private static DiffUtil.ItemCallback<ExpenseCodeEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<ExpenseCodeEntity>() {
        @Override
        public boolean areContentsTheSame(@NonNull ExpenseCodeEntity oldItem, @NonNull ExpenseCodeEntity newItem) {
            return oldItem.getExpenseCodeName().equals(newItem.getExpenseCodeName());
        }

        @Override
        public boolean areItemsTheSame(@NonNull ExpenseCodeEntity oldItem, @NonNull ExpenseCodeEntity newItem) {
            // Objects.equals treats two null ids as the same item.
            return Objects.equals(oldItem.getId(), newItem.getId());
        }
    };
    private OnExpenseCodeClickListener listener;

    public ExpenseCodeAdapter() {
        super(DIFF_CALLBACK);
    }

    private void onItemClick(ExpenseCodeEntity expenseCode, View v) {
        if (listener != null) {
            listener.onExpenseCodeSelected(expenseCode);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseCodeViewHolder holder, int position) {
        // getItem returns null for a placeholder row that has not loaded yet; the name then stays
        // unset, but the row still gets a click listener that passes null.
        final ExpenseCodeEntity expenseCode = getItem(position);

        if (expenseCode != null) {
            holder.nameView.setText(expenseCode.getExpenseCodeName());
        }

        holder.itemView.setOnClickListener(v -> onItemClick(expenseCode, v));
    }

    @NonNull
    @Override
    public ExpenseCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpenseCodeViewHolder(
                LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.expense_code_item, parent, false));
    }

    public void setListener(OnExpenseCodeClickListener listener) {
        this.listener = listener;
    }

    public interface OnExpenseCodeClickListener {
        void onExpenseCodeSelected(ExpenseCodeEntity expenseCode);
    }

    public static class ExpenseCodeViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView nameView;

        public ExpenseCodeViewHolder(@NonNull View itemView) {
            super(itemView);

            // With recycling off, a holder is never rebound to a different position.
            setIsRecyclable(false);
            nameView = itemView.findViewById(R.id.tvExpenseCode);
        }
    }
}
