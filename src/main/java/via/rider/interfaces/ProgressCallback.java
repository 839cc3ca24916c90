package via.rider.interfaces;

/**
 * Told when a long operation starts and when it finishes, to show and hide progress.
 */
public interface ProgressCallback {

    void onStart();

    void onFinish();
}
