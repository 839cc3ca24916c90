/*
 * Builds each row in code as a horizontal LinearLayout holding a CheckBox and then a title
 * TextView, and binds the row to the agreement at its position. Checked state lives in the
 * adapter's own set, not in the views, so a recycled row shows the right state. Each toggle first
 * updates that set and then reports to the listener.
 */
package via.rider.model.viewModel.agreements

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import via.rider.frontend.entity.rider.configurations.Agreement

/**
 * Rows of a checkbox and the agreement's title. Tapping the title asks to show the agreement; the
 * checkbox takes the color set on the agreement, e.g. to mark it as missing.
 */
class AgreementsAdapter(
    private val agreements: List<Agreement>,
    private val agreementTextColor: Int,
    private val listener: AgreementsListener
) : RecyclerView.Adapter<AgreementsAdapter.AgreementViewHolder>() {

    /**
     * Holds the checkbox state across view recycling, matched by Agreement's equals and hashCode.
     * It lives only in memory, so a new adapter starts with every box unchecked.
     */
    private val checkedAgreements = mutableSetOf<Agreement>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgreementViewHolder {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.HORIZONTAL
        row.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val checkBox = CheckBox(parent.context)
        val title = TextView(parent.context)
        title.setTextColor(agreementTextColor)
        row.addView(checkBox)
        row.addView(title)
        return AgreementViewHolder(row, checkBox, title)
    }

    override fun onBindViewHolder(holder: AgreementViewHolder, position: Int) {
        val agreement = agreements[position]
        // The listener must be cleared before isChecked is set. Otherwise the listener left from
        // the row's previous agreement would fire and add or remove that other agreement, and it
        // would also send a false callback.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = checkedAgreements.contains(agreement)
        // A null or 0 checkboxColor falls back to the default tint; for example, 0 gives the
        // default and not a transparent tint. The reset matters because a recycled row would
        // otherwise keep a color set for an earlier agreement.
        CompoundButtonCompat.setButtonTintList(
            holder.checkBox,
            agreement.checkboxColor?.takeIf { it != 0 }?.let { ColorStateList.valueOf(it) }
                ?: holder.defaultButtonTint
        )
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkedAgreements.add(agreement)
            } else {
                checkedAgreements.remove(agreement)
            }
            listener.onAgreementChecked(agreement, isChecked)
        }
        // This is null when the agreement has no details, which leaves the title empty.
        holder.title.text = agreement.agreementDetails?.title
        holder.title.setOnClickListener { listener.onAgreementInfoClicked(agreement) }
    }

    override fun getItemCount(): Int = agreements.size

    class AgreementViewHolder(
        row: LinearLayout,
        val checkBox: CheckBox,
        val title: TextView
    ) : RecyclerView.ViewHolder(row) {
        /**
         * Captured when the holder is created, before any bind changes the tint, so it holds the
         * checkbox's themed default that onBindViewHolder restores.
         */
        val defaultButtonTint: ColorStateList? = CompoundButtonCompat.getButtonTintList(checkBox)
    }

    interface AgreementsListener {
        fun onAgreementChecked(agreementInfo: Agreement, isChecked: Boolean)

        fun onAgreementInfoClicked(agreementInfo: Agreement)
    }
}
