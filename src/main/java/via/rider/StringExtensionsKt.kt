package via.rider

/**
 * Returns true if the string contains no digit characters and is considered as no digits.
 * (Null or blank string is treated as no digits).
 */
fun String?.hasNoDigits(): Boolean = this?.any { it.isDigit() }?.not() ?: true
