/*
 * Entry point through which support activities receive their injected dependencies.
 */
package via.rider.activities.support;

public interface SupportCenterEntryPoint {

    void inject(BaseSupportActivity activity);
}
