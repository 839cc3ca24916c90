/*
 * Declares an empty singleton object with no members or state.
 */
package via.rider.features.common.extension

object CommonExtensionsSingleton
