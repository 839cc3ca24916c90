/*
 * Wraps a data-binding ViewStubProxy so that a layout is inflated only when first needed and is
 * returned typed as T. An optional listener is told when inflation happens.
 */
package via.rider.components.components

import android.view.View
import android.view.ViewStub
import androidx.databinding.ViewStubProxy

class LazyViewStub<T : View>(
    private val viewStubProxy: ViewStubProxy,
    private val onInflateListener: OnInflateListener<T>?
) {


    constructor(viewStub: ViewStubProxy) : this(viewStub, null)

    /**
     * Registers the forwarder when the object is built, so the listener also hears about
     * inflations started elsewhere through the proxy.
     */
    init {
        viewStubProxy.setOnInflateListener { stub: ViewStub, inflated: View ->
            notifyInflated(
                stub,
                inflated
            )
        }
    }

    /**
     * Inflates the stub on first access, then returns the proxy's root, cast unchecked to T.
     */
    val view: T
        get() {
            if (!viewStubProxy.isInflated) {
                inflate()
            }
            return viewStubProxy.root as T
        }

    fun inflate(): T {
        val viewStub = viewStubProxy.viewStub
        return viewStub?.inflate() as T
    }

    fun isInflated(): Boolean {
        return viewStubProxy.isInflated
    }
    private fun notifyInflated(stub: ViewStub, inflated: View) {
        onInflateListener?.onInflate(stub, inflated as T)
    }

    interface OnInflateListener<T : View> {
        /**
         * Called when inflation occurs.
         *
         * @param stub
         * The view stub that was inflated.
         * @param inflated
         * The inflated layout.
         */
        fun onInflate(stub: ViewStub?, inflated: T)
    }


}
