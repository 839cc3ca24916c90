package via.rider.fragments;

import via.rider.ViaRiderApplication;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * Makes the side menu draw its items again, e.g. after the rider's account changed.
 */
public final class MenuRefreshController {

    private static final MenuRefreshController INSTANCE = new MenuRefreshController();

    private MenuRefreshController() {
    }

    public static MenuRefreshController getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the menu's current state again, so its observers redraw it.
     */
    public void refresh() {
        LocalRiderConfigurationRepository repository = LocalRiderConfigurationRepository.getInstance(ViaRiderApplication.getInstance());
        repository.getMenuViewState().postValue(repository.getMenuViewState().getValue());
    }
}
