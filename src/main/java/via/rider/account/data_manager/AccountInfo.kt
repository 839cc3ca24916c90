package via.rider.account.data_manager

import via.rider.frontend.entity.rider.RiderAccount

/**
 * The rider's account details from the stored account; null while none is loaded.
 */
fun AccountStore.getAccountInfo(): RiderAccount? = getData().value?.riderAccount
