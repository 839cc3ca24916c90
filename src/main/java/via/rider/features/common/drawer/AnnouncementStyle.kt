package via.rider.features.common.drawer

/**
 * How an announcement's title is drawn: IMPORTANT titles take the warning color.
 */
enum class AnnouncementStyle {
    DEFAULT,
    IMPORTANT,
}
