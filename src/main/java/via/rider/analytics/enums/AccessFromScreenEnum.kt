/*
 * Screens a flow can be opened from, each with the string that analytics logs send as
 * access_from_screen. NotAvailable sends "N/A" when no screen applies.
 */
package via.rider.analytics.enums

/**
 * The screen a flow was opened from, as analytics reports it.
 */
enum class AccessFromScreenEnum(val value: String) {
    Account("account"),
    Billing("billing"),
    Booking("booking"),
    FreeRides("free_rides"),
    InRide("in_ride"),
    Login("login"),
    MyNextJourneys("my_next_journeys"),
    NotAvailable("N/A"),
    PhoneNumberScreen("phone_number_screen"),
    Proposal("proposal"),
    RideCredit("ride_credit"),
    SetDropoff("set_dropoff"),
    SetPickup("set_pickup"),
    Share("share"),
    SideMenu("side_menu"),
    SignUp("sign_up"),
    SignUpInfo("sign_up_info"),
    SmsVerification("sms_verification"),
    SupportCenter("support_center"),
    Tickets("tickets"),
    WaitForRide("wait_for_ride")
}
