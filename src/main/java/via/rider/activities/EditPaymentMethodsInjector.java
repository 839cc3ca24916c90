package via.rider.activities;

/**
 * Injects the dependencies of {@link EditPaymentMethodsActivity}.
 */
public interface EditPaymentMethodsInjector {
    /**
     * InjectablePaymentMethodsActivity calls this at most once per activity, guarded by its
     * injected flag.
     */
    void injectEditPaymentMethods(EditPaymentMethodsActivity activity);
}
