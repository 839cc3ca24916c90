package via.rider.repository;

import android.content.Context;

/**
 * Holds the repositories that live as long as the application.
 */
public class RepositoryManager {

    private final ABTestingRepository mABTestingRepository;

    public RepositoryManager(Context context) {
        mABTestingRepository = new ABTestingRepository(context);
    }

    public ABTestingRepository getmABTestingRepository() {
        return mABTestingRepository;
    }
}
