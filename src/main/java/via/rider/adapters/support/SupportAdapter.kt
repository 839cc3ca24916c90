/*
 * Binds a fixed list of help center items into rows inflated from one layout, each with an extra
 * nested list of legal links added below. onBindViewHolder picks one of three binders by which
 * field of the SupportActionItem is set. Action and contact rows forward their taps to the
 * listener; a legal row toggles its position in expandedPositions and rebinds itself. The items
 * are also given to the sticky headers library through getAdapterData.
 */
package via.rider.adapters.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import isleofman.rider.R
import via.rider.components.CustomTextView
import via.rider.frontend.entity.support.SupportAction
import via.rider.frontend.entity.support.account.AccountSupport
import via.rider.frontend.entity.support.account.ContactSupportItem
import via.rider.frontend.entity.support.account.ContactSupportItemOption
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLink
import via.rider.model.support.SupportActionItem
import via.rider.model.support.SupportListItem
import via.rider.util.ImageLoader

/**
 * The help center list: support actions, the contact entries and the legal sections. A legal
 * section opens and closes its links on a tap, and the listener is told the row's position.
 */
class SupportAdapter(
    private val items: List<SupportListItem>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<SupportAdapter.SupportViewHolder>(), StickyHeaderHandler {

    /**
     * Positions of the legal rows the rider has opened, keyed by adapter position rather than by
     * item.
     */
    private val expandedPositions = mutableSetOf<Int>()

    override fun getAdapterData(): List<*> = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportViewHolder {
        // The inflated layout sits inside this vertical container so the holder can add the links
        // list beneath it.
        val container = LinearLayout(parent.context)
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(parent.context).inflate(R.layout.support_center_list_item, container, true)
        return SupportViewHolder(container)
    }

    override fun onBindViewHolder(holder: SupportViewHolder, position: Int) {
        // Items that are not a SupportActionItem are left as created, with no text and no click
        // handler.
        val item = items[position] as? SupportActionItem ?: return
        holder.topDivider.visibility = if (position > 0) View.VISIBLE else View.GONE
        // Reset on every bind because holders are reused; bindLegal shows the list again only for
        // an open section.
        holder.linksView.visibility = View.GONE
        // Checked in order, so an item with an action is bound as an action even if it also has a
        // contact or legal entry. With none set, only the divider is updated.
        when {
            item.supportAction != null -> bindAction(holder, item.supportAction, item.isLineVisible)
            item.contactSupportItem != null -> bindContact(holder, item.contactSupportItem)
            item.accountSupport != null -> bindLegal(holder, item.accountSupport, position)
        }
    }

    private fun bindAction(holder: SupportViewHolder, action: SupportAction, lineVisible: Boolean) {
        holder.textView.text = action.label
        ImageLoader.showImage(action.iconUrl, R.drawable.ic_support_contact_default, holder.iconView)
        holder.lineContainer.visibility = if (lineVisible) View.VISIBLE else View.INVISIBLE
        holder.container.setOnClickListener { listener.onSupportActionClick(action) }
    }

    private fun bindContact(holder: SupportViewHolder, contactSupportItem: ContactSupportItem) {
        holder.textView.text = contactSupportItem.label
        ImageLoader.showImage(contactSupportItem.iconUrl, R.drawable.ic_support_contact_default, holder.iconView)
        holder.container.setOnClickListener { listener.onAccountAction(contactSupportItem) }
    }

    private fun bindLegal(holder: SupportViewHolder, accountSupport: AccountSupport, position: Int) {
        holder.textView.text = accountSupport.label
        ImageLoader.showImage(accountSupport.iconUrl, R.drawable.ic_support_legal_default, holder.iconView)
        // A section with no links never opens, even if its position is in the set.
        val expanded = expandedPositions.contains(position) && !accountSupport.links.isNullOrEmpty()
        if (expanded) {
            // A fresh links adapter is made on each bind of an open section.
            holder.linksView.adapter = ContactSupportLegalAdapter(holder.itemView.context, accountSupport, listener)
            holder.linksView.visibility = View.VISIBLE
        }
        holder.container.setOnClickListener {
            // The position is read from the holder at tap time, not taken from the bind.
            val adapterPosition = holder.bindingAdapterPosition
            // Toggle: remove returns false when the position was closed, so it is added; when it
            // was open, the removal alone closes it.
            if (!expandedPositions.remove(adapterPosition)) {
                expandedPositions.add(adapterPosition)
            }
            // Rebinding this row shows or hides its links.
            notifyItemChanged(adapterPosition)
            listener.onStatusChanged(adapterPosition)
        }
    }

    class SupportViewHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView) {
        val textView: CustomTextView = itemView.findViewById(R.id.tvSupportItemText)
        val iconView: ImageView = itemView.findViewById(R.id.ivSupportItemIcon)
        val topDivider: View = itemView.findViewById(R.id.supportItemTopDivider)
        val container: View = itemView.findViewById(R.id.llSupportItemContainer)
        val lineContainer: View = itemView.findViewById(R.id.supportItemLineContainer)
        /**
         * Built in code and added after the inflated content. Nested scrolling is off so the list
         * moves with the outer list, and it stays hidden until a section opens.
         */
        val linksView: RecyclerView = RecyclerView(itemView.context).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            isNestedScrollingEnabled = false
            visibility = View.GONE
            itemView.addView(this)
        }
    }

    /**
     * What the rider taps in the help center.
     */
    interface ItemClickListener {
        /** A legal section at the given position was opened or closed. */
        fun onStatusChanged(status: Int)

        fun onHelpCenterClick()

        fun onAccountAction(supportItem: ContactSupportItem)

        fun onFeedbackAccountAction(legalLinkItem: ContactSupportLegalItemLink)

        fun onSupportAccountEvent(option: ContactSupportItemOption)

        fun onSupportActionClick(action: SupportAction)
    }
}
