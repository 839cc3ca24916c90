package via.rider.util.address.finder;

public class AddressFinderOptions {

    private final boolean ignoreOutdatedResults;

    /**
     * @param ignoreOutdatedResults drop a result when a newer request of the same address type
     *                              was made after it
     */
    public AddressFinderOptions(boolean ignoreOutdatedResults) {
        this.ignoreOutdatedResults = ignoreOutdatedResults;
    }

    public boolean shouldIgnoreOutdatedResults() {
        return ignoreOutdatedResults;
    }
}
