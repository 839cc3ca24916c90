package via.rider.frontend.entity.support.account

/**
 * How the rider contacts support.
 */
enum class ContactSupportType {
    CALL,
    EMAIL
}
