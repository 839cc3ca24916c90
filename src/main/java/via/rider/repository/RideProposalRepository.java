/*
 * Reads the accepted ride proposal id from the store named by RIDE_PROPOSAL_PREFS, and turns a
 * missing value into null.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The id of the ride proposal the rider accepted and is waiting on.
 */
public class RideProposalRepository extends BaseEncryptedRepository {

    private static final String RIDE_PROPOSAL_PREFS = "via.rider.repository.RIDE_PROPOSAL_PREFS";
    private static final String RIDE_PROPOSAL_ID    = "via.rider.repository.RIDE_PROPOSAL_ID";

    /**
     * The stored value that means no proposal. A real id of -1 would also read back as none.
     */
    private static final long NO_RIDE_PROPOSAL_ID = -1L;

    public RideProposalRepository(Context context) {
        super(context, RIDE_PROPOSAL_PREFS);
    }

    @Nullable
    public Long getRideProposalId() {
        long rideProposalId = getLong(RIDE_PROPOSAL_ID, NO_RIDE_PROPOSAL_ID);
        // For example, a missing key gives -1 and so null, while a stored 42 gives 42.
        return rideProposalId == NO_RIDE_PROPOSAL_ID ? null : rideProposalId;
    }
}
