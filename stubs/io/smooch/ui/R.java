package io.smooch.ui;

/**
 * Stand-in for the Smooch chat UI library's resource ids (not served here). In an app build the
 * libraries' ids are the app's own, so the id names the app's view of that name.
 */
public final class R {
    private R() {
    }

    public static final class id {
        public static final int title = isleofman.rider.R.id.title;

        private id() {
        }
    }
}
