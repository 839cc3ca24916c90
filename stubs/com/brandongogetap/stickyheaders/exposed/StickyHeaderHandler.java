package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

/**
 * Stand-in for the sticky-headers library's adapter contract (not served here): the adapter's
 * items, so the layout manager can find the headers among them.
 */
public interface StickyHeaderHandler {
    List<?> getAdapterData();
}
