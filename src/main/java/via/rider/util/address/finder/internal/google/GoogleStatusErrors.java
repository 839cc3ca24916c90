/*
 * Maps a geocoding status to an exception whose type groups the failure. SecurityException means
 * denied, IllegalArgumentException means invalid, and IllegalStateException covers no results, the
 * query limit and a missing status.
 */
package via.rider.util.address.finder.internal.google;

import via.rider.frontend.entity.google.Status;

/**
 * Turns a non-OK status of the geocoding answer into the error handed to the caller.
 */
final class GoogleStatusErrors {

    private GoogleStatusErrors() {
    }

    static Throwable fromStatus(Status status) {
        if (status == null) {
            return new IllegalStateException("Geocoding answer without a status");
        }
        switch (status) {
            case ZERO_RESULTS:
                return new IllegalStateException("No address found for the location");
            case OVER_QUERY_LIMIT:
                return new IllegalStateException("Geocoding query limit reached");
            case REQUEST_DENIED:
                return new SecurityException("Geocoding request denied");
            case INVALID_REQUEST:
                return new IllegalArgumentException("Invalid geocoding request");
            // Any other status, including OK if passed here, becomes a RuntimeException that names
            // the status.
            default:
                return new RuntimeException("Geocoding failed with status " + status.name());
        }
    }
}
