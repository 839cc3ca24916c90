/*
 * Lists the options of one contact-support item as tappable rows, using the support-center row
 * layout. The row count and each bound option come from the item's validOptions, which counts as
 * empty when null. Each row's label falls back to a default call or email string. Its icon loads
 * from the option's URL, with a call or email drawable as the fallback. A tap copies the item's
 * type onto the option before handing it to the listener's onSupportAccountEvent, and only rows
 * after the first show the top divider.
 */
package via.rider.adapters.support

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import isleofman.rider.R
import via.rider.components.CustomTextView
import via.rider.frontend.entity.support.account.ContactSupportItem
import via.rider.frontend.entity.support.account.ContactSupportItemOption
import via.rider.frontend.entity.support.account.ContactSupportType
import via.rider.util.ImageLoader

class ContactSupportAdapter(
    private val context: Context,
    private val contactSupportItem: ContactSupportItem,
    private val onActionClickListener: SupportAdapter.ItemClickListener
)
    : RecyclerView.Adapter<ContactSupportAdapter.ContactSupportViewHolder>() {

    override fun onBindViewHolder(holder: ContactSupportViewHolder, position: Int) {
        // If validOptions or the entry at this position is null, bind is skipped, and the holder
        // keeps whatever it showed before.
        contactSupportItem.validOptions?.get(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactSupportViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ContactSupportViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return contactSupportItem.validOptions?.size ?: 0
    }

    inner class ContactSupportViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.support_center_list_item,
                parent,
                false
            )
        ) {
        private var textView: CustomTextView = itemView.findViewById(R.id.tvSupportItemText)
        private var iconView: ImageView = itemView.findViewById(R.id.ivSupportItemIcon)
        private var topDivider: View = itemView.findViewById(R.id.supportItemTopDivider)
        private var container: View = itemView.findViewById(R.id.llSupportItemContainer)
        private var lineContainer: View = itemView.findViewById(R.id.supportItemLineContainer)

        /**
         * Chooses by the parent item's type, not the option's, so every row in this list gets the
         * same fallback icon: the default contact drawable for CALL and the email drawable for any
         * other type.
         */
        private fun getIconResId(): Int {
            return if (contactSupportItem.type == ContactSupportType.CALL)
                R.drawable.ic_support_contact_default
            else
                R.drawable.ic_support_email
        }

        /**
         * When the label is null or empty, the default follows the option's own type. For example,
         * a CALL option gets the call-us label and any other type gets the email-us label.
         */
        private fun getLabelText(contactSupportItemOption: ContactSupportItemOption): String {
            if (TextUtils.isEmpty(contactSupportItemOption.label)) {
                return itemView.context.getString(
                    if (contactSupportItemOption.type == ContactSupportType.CALL) {
                        R.string.support_call_us_action_default_label
                    } else {
                        R.string.support_email_us_action_default_label
                    }
                )
            } else {
                // The elvis operator only gives the String return type a non-null value, because
                // isEmpty has already ruled out null here.
                return contactSupportItemOption.label ?: ""
            }
        }

        fun bind(contactSupportItemOption: ContactSupportItemOption) {
            textView?.text = getLabelText(contactSupportItemOption)
            TextViewCompat.setTextAppearance(textView, R.style.TextAndroidBody1)
            val resources = context.resources
            resources?.let {
                // Reapplied on every bind, with the 24 spacer on the left and right and the 16
                // spacer on top and bottom.
                lineContainer?.setPadding(
                    resources.getDimensionPixelSize(R.dimen.spacer_24),
                    resources.getDimensionPixelSize(R.dimen.spacer_16),
                    resources.getDimensionPixelSize(R.dimen.spacer_24),
                    resources.getDimensionPixelSize(R.dimen.spacer_16)
                )
            }

            ImageLoader.showImage(contactSupportItemOption.iconUrl, getIconResId(), iconView)

            container.setOnClickListener {
                // Overwrites the option's type with the parent item's type before dispatch, so the
                // listener always receives the item's type on the option object itself.
                contactSupportItemOption.type = contactSupportItem.type
                onActionClickListener.onSupportAccountEvent(contactSupportItemOption)
            }

            // Position 0 uses GONE, so the list starts without a top line and the divider takes no
            // space. Any later position, such as 2, shows the divider between itself and the row
            // above.
            topDivider.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
        }
    }
}
