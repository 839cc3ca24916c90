/*
 * Lists an account-support object's legal links as rows, using the same support-center layout as
 * the contact options. getItemCount and onBindViewHolder both read links with non-null assertions,
 * so links must be non-null whenever the RecyclerView queries the adapter. Each row shows the
 * link's label and loads its icon, with a legal default drawable as the fallback. Tapping a row
 * passes the link to the listener's onFeedbackAccountAction. The label is also wrapped in a link
 * announcement for TalkBack.
 */
package via.rider.adapters.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import isleofman.rider.R
import via.rider.components.CustomTextView
import via.rider.frontend.entity.support.account.AccountSupport
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLink
import via.rider.util.ImageLoader

class ContactSupportLegalAdapter(
    private val context: Context,
    private val contactSupportLegalItems: AccountSupport,
    private val onActionClickListener: SupportAdapter.ItemClickListener
)
    : RecyclerView.Adapter<ContactSupportLegalAdapter.LegalLinkViewHolder>() {

    override fun onBindViewHolder(holder: LegalLinkViewHolder, position: Int) {
        // Throws NullPointerException if links is null or its entry at this position is null.
        holder.bind(contactSupportLegalItems.links?.get(position)!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegalLinkViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LegalLinkViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        // A null links list throws here, before any row is created.
        return contactSupportLegalItems.links?.size!!
    }

    inner class LegalLinkViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.support_center_list_item,
                parent,
                false
            )
        ) {
        /**
         * Declared without initializers, so the init block below must assign each view from the
         * inflated row before bind can run.
         */
        private var textView: CustomTextView
        private var iconView: ImageView
        private var container: View
        private var lineContainer: View

        init {
            textView = itemView.findViewById(R.id.tvSupportItemText)
            iconView = itemView.findViewById(R.id.ivSupportItemIcon)
            container = itemView.findViewById(R.id.llSupportItemContainer)
            lineContainer = itemView.findViewById(R.id.supportItemLineContainer)
        }

        fun bind(contactSupportLegalItemLinks: ContactSupportLegalItemLink) {
            textView?.text = contactSupportLegalItemLinks.label
            ImageLoader.showImage(
                contactSupportLegalItemLinks.iconUrl,
                R.drawable.ic_support_legal_default, iconView
            )

            // Forwards to onFeedbackAccountAction, not onSupportAccountEvent as contact options do.
            container.setOnClickListener { v -> onActionClickListener.onFeedbackAccountAction(contactSupportLegalItemLinks) }
            // Built from the text set at the start of bind, so it must run after that assignment
            // to announce the current label instead of a recycled row's label.
            textView.contentDescription =
                textView.context.getString(R.string.talkback_link, textView.text)
        }
    }
}
