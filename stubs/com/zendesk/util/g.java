package com.zendesk.util;

/**
 * Stand-in for the Zendesk java-common string utilities (not served here), under the short name
 * the app calls: e(String) tells whether a string is empty.
 */
public final class g {
    private g() {
    }

    public static boolean e(String value) {
        return value == null || value.isEmpty();
    }
}
