/*
 * A single-method callback for a tap on the country code, usable as a lambda.
 */
package via.rider.design_system.ui

fun interface OnCountryCodeClickListener {
    fun onClick()
}
