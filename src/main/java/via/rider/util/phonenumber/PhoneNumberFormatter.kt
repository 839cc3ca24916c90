package via.rider.util.phonenumber

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Groups the typed digits of a local number the way the country of [phoneCode] writes them, for
 * example "4155550100" with "+1" shows as "(415) 555-0100". The field's value keeps the bare
 * digits. Text that the country's formatter can't group is shown as typed.
 */
class PhoneNumberFormatter(phoneCode: String) : VisualTransformation {

    private val regionCode: String = PhoneNumberUtil.getInstance()
        .getRegionCodeForCountryCode(phoneCode.removePrefix("+").trim().toIntOrNull() ?: 0)

    override fun filter(text: AnnotatedString): TransformedText {
        val original = text.text
        if (original.isEmpty()) return TransformedText(text, OffsetMapping.Identity)

        val asYouType = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(regionCode)
        var formatted = ""
        original.forEach { formatted = asYouType.inputDigit(it) }

        // Where each typed character lands in the formatted text; every typed character must
        // appear there in order, or the text is shown unformatted.
        val positions = IntArray(original.length + 1)
        var next = 0
        for (index in original.indices) {
            while (next < formatted.length && formatted[next] != original[index]) next++
            if (next == formatted.length) return TransformedText(text, OffsetMapping.Identity)
            next++
            positions[index + 1] = next
        }

        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int =
                if (offset >= original.length) formatted.length else positions[offset]

            override fun transformedToOriginal(offset: Int): Int =
                (0..original.length).lastOrNull { positions[it] <= offset } ?: 0
        }
        return TransformedText(AnnotatedString(formatted), mapping)
    }
}
