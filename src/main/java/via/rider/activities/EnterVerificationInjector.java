package via.rider.activities;

/**
 * Injects the dependencies of {@link EnterVerificationCodeActivity}.
 */
public interface EnterVerificationInjector {
    /**
     * InjectableVerificationActivity calls this at most once per activity, guarded by its injected
     * flag.
     */
    void injectEnterVerification(EnterVerificationCodeActivity activity);
}
