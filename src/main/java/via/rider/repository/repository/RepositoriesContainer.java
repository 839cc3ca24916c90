/*
 * A single container is built lazily per process through getInstance. init should be called with
 * any context to pin the application context, although getContext falls back to the application
 * instance before that. There are three kinds of getter: ones that go to Hilt entry points on
 * every call, ones that go to a repository's own static getInstance, and synchronized lazy fields
 * for repositories built here once per container. Resources and every repository that takes a
 * context are given getContext().
 */
package via.rider.repository.repository;

import android.content.Context;
import android.content.res.Resources;

import via.rider.ViaRiderApplication;
import via.rider.ViaRiderModuleEntryPoint;
import via.rider.features.city.CityManager;
import via.rider.features.common.di.CommonEntryPoint;
import via.rider.managers.ConcessionPlusOneManager;
import via.rider.managers.SettingsManager;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.EmailVerificationRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.repository.ManualSelectionOptionsRepository;
import via.rider.repository.NotesRepository;
import via.rider.repository.PermissionsRepository;
import via.rider.repository.PreschedulingTimeslotsRepository;
import via.rider.repository.ProposalsRepository;
import via.rider.repository.RideInfoRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.RideScheduleRepository;
import via.rider.repository.TravelReasonRepository;

/**
 * One place from which code that is not injected reaches the app's repositories. Injected
 * repositories are taken from the singleton component, so both ways share one instance; the
 * others are made here on first use.
 */
public class RepositoriesContainer {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static RepositoriesContainer sInstance;

    /**
     * Null until init runs.
     */
    private Context context;
    private ProposalsRepository proposalsRepository;
    private FavoritesAddressRepository favoritesAddressRepository;
    private EmailVerificationRepository emailVerificationRepository;
    private PermissionsRepository permissionsRepository;
    private ManualSelectionOptionsRepository manualSelectionOptionsRepository;
    private RideInfoRepository rideInfoRepository;

    /**
     * Synchronized so that concurrent first calls build a single container.
     */
    public static synchronized RepositoriesContainer getInstance() {
        if (sInstance == null) {
            sInstance = new RepositoriesContainer();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Keeps the application context instead of the caller's, so an activity passed in is not
        // held. Calling init again simply replaces it.
        this.context = context.getApplicationContext();
    }

    /**
     * The application context; before init, the application itself.
     */
    private Context getContext() {
        // This fallback lets getters that are called before init still get a usable context.
        return context != null ? context : ViaRiderApplication.getInstance();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public CredentialsRepository getCredentialsRepository() {
        // Looked up on every call instead of being held in a field.
        return ViaRiderModuleEntryPoint.getDefault().getCredentialsRepository();
    }

    public LocalFeatureToggleRepository getFeatureToggleRepository() {
        return ViaRiderModuleEntryPoint.getDefault().getLocalFeatureToggleRepository();
    }

    public RideRepository getRideRepository() {
        return ViaRiderModuleEntryPoint.getDefault().getRideRepository();
    }

    /**
     * Returns the CityManager under a repository name.
     */
    public CityManager getCityRepository() {
        return CommonEntryPoint.get().getCityManager();
    }

    public LocalRiderConfigurationRepository getRiderConfigurationRepository() {
        return LocalRiderConfigurationRepositoryEntrypoint.get();
    }

    public SettingsManager getSettingsManager() {
        // Singletons that take a context are given getContext(), so they also work before init.
        return SettingsManager.getInstance(getContext());
    }

    public ConcessionPlusOneManager getConcessionPlusOneResponseManager() {
        return ConcessionPlusOneManager.getInstance(getContext());
    }

    public PreschedulingTimeslotsRepository getPreschedulingTimeslotsRepository() {
        // These singletons need no context and manage their own single instance.
        return PreschedulingTimeslotsRepository.getInstance();
    }

    public RideScheduleRepository getRideScheduleRepository() {
        return RideScheduleRepository.getInstance();
    }

    public NotesRepository getNotesRepository() {
        return NotesRepository.getInstance(getContext());
    }

    public TravelReasonRepository getTravelReasonRepository() {
        return TravelReasonRepository.getInstance(getContext());
    }

    /**
     * Each lazy getter is synchronized on the container, so two threads cannot build two
     * instances. The field then keeps the first instance built.
     */
    public synchronized ProposalsRepository getProposalsRepository() {
        if (proposalsRepository == null) {
            // Built without a context, unlike the other lazy repositories here.
            proposalsRepository = new ProposalsRepository();
        }
        return proposalsRepository;
    }

    public synchronized FavoritesAddressRepository getFavoritesAddressRepository() {
        if (favoritesAddressRepository == null) {
            // The context available at the first call is the one captured. A later init does not
            // reach an instance that was already built.
            favoritesAddressRepository = new FavoritesAddressRepository(getContext());
        }
        return favoritesAddressRepository;
    }

    public synchronized EmailVerificationRepository getEmailVerificationRepository() {
        if (emailVerificationRepository == null) {
            emailVerificationRepository = new EmailVerificationRepository(getContext());
        }
        return emailVerificationRepository;
    }

    public synchronized PermissionsRepository getPermissionsRepository() {
        if (permissionsRepository == null) {
            permissionsRepository = new PermissionsRepository(getContext());
        }
        return permissionsRepository;
    }

    public synchronized ManualSelectionOptionsRepository getManualSelectionOptionsRepository() {
        if (manualSelectionOptionsRepository == null) {
            manualSelectionOptionsRepository = new ManualSelectionOptionsRepository(getContext());
        }
        return manualSelectionOptionsRepository;
    }

    /**
     * Made here with new, so it is a different object from any RideInfoRepository constructed
     * elsewhere.
     */
    public synchronized RideInfoRepository getRideInfoRepository() {
        if (rideInfoRepository == null) {
            rideInfoRepository = new RideInfoRepository(getContext());
        }
        return rideInfoRepository;
    }
}
