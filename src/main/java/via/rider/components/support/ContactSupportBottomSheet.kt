/*
 * Bottom sheet view that shows contact support options in a list and hides itself on cancel. It
 * inflates its layout into itself at construction and looks up the container, list and cancel
 * button. showContactSupport builds a new ContactSupportAdapter from the given item and the stored
 * option listener, then makes the container visible. Visibility of the container is the sheet's
 * only state, and hide and isContainerVisible act on it.
 */
package via.rider.components.support

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import isleofman.rider.R
import via.rider.adapters.support.ContactSupportAdapter
import via.rider.adapters.support.SupportAdapter
import via.rider.components.CustomTextView
import via.rider.frontend.entity.support.account.ContactSupportItem

class ContactSupportBottomSheet(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    private var containerView: View? = null
    private var recyclerView: RecyclerView? = null
    private var cancelButton : CustomTextView? = null
    /**
     * Must be set through setOnContactSupportOptionClick before showContactSupport runs. Reading
     * an unset lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var onActionClickListener : SupportAdapter.ItemClickListener

    init {
        // The layout is inflated and the views are looked up during construction, so every other
        // method can use them as soon as the object exists.
        inflateLayout(context,attrs)
    }

    private fun inflateLayout(context : Context, attrs: AttributeSet?) {
        inflate(context, R.layout.contact_support_bottom_sheet, this)
        bindViews()
    }

    private fun bindViews(){
        containerView = findViewById(R.id.rlBottomContactSupportSheetContainer)
        recyclerView = findViewById(R.id.rvBottomContactSupportSheet)
        cancelButton = findViewById(R.id.cancelButton)
    }

    fun isContainerVisible() : Boolean =  containerView?.visibility == View.VISIBLE

    fun hide(){
        // When the container is already hidden, or was not found, nothing changes.
        if (isContainerVisible())
            containerView?.visibility = View.GONE
    }

    fun showContactSupport(contactSupportItem: ContactSupportItem){
        // Each call replaces the adapter, so the list shows only the latest item's options.
        recyclerView?.adapter = ContactSupportAdapter(context,contactSupportItem,onActionClickListener)
        containerView?.visibility = View.VISIBLE
    }

    fun setOnContactSupportOptionClick(onActionClickListener: SupportAdapter.ItemClickListener){
        this.onActionClickListener = onActionClickListener
    }

    fun setOnHideClickListener(onClickListener: OnClickListener){
        cancelButton?.setOnClickListener(onClickListener)
        // The same listener handles the cancel button and taps on the container itself, so both
        // close paths run the same caller code.
        containerView?.setOnClickListener(onClickListener)
    }
}
