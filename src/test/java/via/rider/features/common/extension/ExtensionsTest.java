/*
 * Checks two helpers: containsAny on two lists, and hasNoDigits on strings, including null and
 * empty input.
 */
package via.rider.features.common.extension;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import via.rider.StringExtensionsKtKt;

public class ExtensionsTest {

    @Test
    public void listsContainAnyOnlyWhenTheyShareAnElement() {
        // One shared element is enough, whatever its place in either list; an empty list on either
        // side gives false.
        assertTrue(ListExtensions.INSTANCE.containsAny(Arrays.asList(1, 2, 3), Arrays.asList(5, 3)));
        assertFalse(ListExtensions.INSTANCE.containsAny(Arrays.asList(1, 2), Arrays.asList(3, 4)));
        assertFalse(ListExtensions.INSTANCE.containsAny(Collections.emptyList(), Arrays.asList(3)));
        assertFalse(ListExtensions.INSTANCE.containsAny(Arrays.asList(3), Collections.emptyList()));
    }

    @Test
    public void aStringHasNoDigitsWhenNullBlankOrLettersOnly() {
        assertTrue(StringExtensionsKtKt.hasNoDigits(null));
        assertTrue(StringExtensionsKtKt.hasNoDigits(""));
        assertTrue(StringExtensionsKtKt.hasNoDigits("Main Street"));
        assertFalse(StringExtensionsKtKt.hasNoDigits("221B Baker Street"));
        // An Arabic-Indic digit counts as a digit too, so the check is not limited to 0 to 9.
        assertFalse(StringExtensionsKtKt.hasNoDigits("٣"));
    }
}
