/*
 * Abstract base for controllers that own one map-area view of type T, supplied by the subclass
 * through getView. The constructor resolves its repositories once from the default
 * ViaRiderModuleEntryPoint and from RepositoriesContainer, and subclasses reach them through the
 * protected fields. showView and hideView switch the view between VISIBLE and GONE. The canHide
 * and appInForeground flags are set from outside, for example by ControllerDispatcher, and
 * hideAllViews reads canHide.
 */
package via.rider.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import via.rider.ViaRiderApplication;
import via.rider.ViaRiderModuleEntryPoint;
import via.rider.components.map.MapView2;
import via.rider.features.city.CityRepository;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.Optional;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.repository.RepositoriesContainer;

public abstract class RideViewController<T extends MapView2> extends BaseController {
    private static final ViaLogger logger = ViaLogger.getLogger(RideViewController.class);

    protected CredentialsRepository credentialsRepository;
    protected AddressHistoryRepository addressHistoryRepository;
    protected CityRepository cityFeature;
    protected RideRepository rideRepository;
    protected FavoritesAddressRepository favoritesAddressRepository;
    protected LocalFeatureToggleRepository localFeatureToggleRepository;

    /**
     * If can hide is set to false, the view can not be hidden.
     */
    private boolean canHide = true;

    /**
     * Starts false and is set by ControllerDispatcher.setAppInForeground.
     */
    private boolean appInForeground = false;

    /**
     * Repositories are fetched once here, so instances keep the repository objects they received
     * at construction.
     */
    public RideViewController() {
        ViaRiderModuleEntryPoint entryPoint = ViaRiderModuleEntryPoint.getDefault();
        credentialsRepository = entryPoint.getCredentialsRepository();
        addressHistoryRepository = entryPoint.getAddressHistoryRepository();
        cityFeature = entryPoint.getCityManager();
        rideRepository = entryPoint.getRideRepository();
        localFeatureToggleRepository = entryPoint.getLocalFeatureToggleRepository();
        favoritesAddressRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();
    }

    public void setAppInForeground(boolean appInForeground) {
        this.appInForeground = appInForeground;
    }

    public void setCanHide(boolean canHide) {
        this.canHide = canHide;
    }

    /**
     * getView() may return null, and showView, hideView and isViewVisible then do nothing or
     * report false.
     */
    public void showView() {
        logger.debug("RideView: showView(): " + getView());
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public boolean getCanHide() {
        return canHide;
    }

    protected Context getContext() {
        return ViaRiderApplication.getInstance();
    }

    /**
     * Returns an Optional; InRideController skips loading share configurations when it is empty.
     */
    protected Optional<WhoAmI> getCredentials() {
        return credentialsRepository.getCredentials();
    }

    public abstract T getView();

    protected Resources getResources() {
        return getContext().getResources();
    }

    /**
     * GONE, not INVISIBLE. isViewVisible is true only for VISIBLE, so an INVISIBLE view also
     * counts as not visible.
     */
    public void hideView() {
        logger.debug("RideView: hideView(): " + getView());
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    public boolean isViewVisible() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Posts on the same application-wide bus as BookRideFlowController.
     */
    protected void postEvent(@NonNull Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }
}
