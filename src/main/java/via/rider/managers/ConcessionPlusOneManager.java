/*
 * Keeps one process-wide set of the rider's plus-one passenger and item types and the total
 * passenger count. Types are read from a PlusOneTypeRepository stored per city, or fetched with a
 * GetPassengersTypesRequest and saved there. They are deep-copied into a timestamped in-memory
 * cache. A second Pair, lastSavedPlusOneTypes, remembers the set last pushed in through
 * setPlusOneTypes. Cache loads and resets update the passengerCount LiveData, which observers
 * watch instead of polling. Sent requests sit in ProposalsRepository.sSentRequests until their
 * response or error callback removes them.
 */
package via.rider.managers;

import android.content.Context;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import isleofman.rider.R;

import java.util.ArrayList;
import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.activities.RiderActivity;
import via.rider.features.splash.usecase.entry_points.FeatureToggleEntryPoint;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.rider.PlusOneType;
import via.rider.frontend.entity.rider.PlusOneTypesWrapper;
import via.rider.frontend.request.GetPassengersTypesRequest;
import via.rider.frontend.request.body.PassengersTypesRequestBody;
import via.rider.frontend.response.GetPassengersTypesResponse;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.PlusOneTypeRepository;
import via.rider.repository.ProposalsRepository;
import via.rider.repository.repository.RepositoriesContainer;

/**
 * Singleton: construct it only through getInstance, so that all callers share one cache and one
 * pair of LiveData objects.
 */
public class ConcessionPlusOneManager {

    private static ConcessionPlusOneManager instance;
    private static final ViaLogger logger = ViaLogger.getLogger(ConcessionPlusOneManager.class);

    /**
     * loading starts false and is only raised here, by startLoading. passengerCount shows 1 until
     * the constructor's posted count is delivered.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> passengerCount = new MutableLiveData<>(1);
    private PlusOneTypesWrapper currentPlusOneTypes;
    private Pair<Long, PlusOneTypesWrapper> cachedPlusOneTypes; // timestamped in-memory copy of the plus-one types
    /**
     * Holds the same Pair reference as cachedPlusOneTypes at the last setPlusOneTypes call. Unlike
     * the cache, updateCache(null) and reset do not clear it, so countCachedPassengerTypes can
     * still fall back on it.
     */
    private Pair<Long, PlusOneTypesWrapper> lastSavedPlusOneTypes;
    private PlusOneTypeRepository plusOneTypeRepository;
    private final LocalFeatureToggleRepository featureToggleRepository;

    private ConcessionPlusOneManager() {
        this(ViaRiderApplication.getInstance());
    }

    /**
     * updatePassengerCount runs last because it reads featureToggleRepository, which must be
     * assigned first.
     */
    private ConcessionPlusOneManager(Context context) {
        this.plusOneTypeRepository = new PlusOneTypeRepository(context);
        featureToggleRepository = FeatureToggleEntryPoint.get().getToggleRepository();
        updatePassengerCount();
    }

    public static synchronized ConcessionPlusOneManager getInstance() {
        return getInstance(ViaRiderApplication.getInstance());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context is used
     * only on that first call; later calls ignore it.
     */
    public static synchronized ConcessionPlusOneManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConcessionPlusOneManager(context);
        }
        return instance;
    }

    public static int countPassengers(@Nullable List<PlusOneType> plusOneTypes) {
        return countPassengersFiltered(plusOneTypes, false);
    }

    /**
     * Sums current counts, skipping items when onlyPassengers is set. For example, passengers 2
     * and 1 plus an item 1 give 4 unfiltered and 3 filtered. A list that ListUtils.isEmpty reports
     * empty gives 0.
     */
    public static int countPassengersFiltered(@Nullable List<PlusOneType> plusOneTypes, boolean onlyPassengers) {
        if (ListUtils.isEmpty(plusOneTypes)) {
            return 0;
        }

        return Observable.fromIterable(plusOneTypes)
                .filter(m -> {
                    if (onlyPassengers) {
                        return !m.isItem();
                    } else {
                        return true;
                    }
                })
                .map(PlusOneType::getCurrentPassengersCount)
                .reduce(0, (count, value) -> count + value)
                .blockingGet();
    }

    /**
     * Field-by-field copy, so cached entries are new objects rather than the caller's or the
     * repository's. The throws clause lets it serve as an RxJava Function.
     */
    private static PlusOneType copyPlusOneType(PlusOneType source) throws Exception {
        return new PlusOneType(
                source.getId(),
                source.getCurrentPassengersCount(),
                source.getMaxPassengersCount(),
                source.getMinPassengersCount(),
                source.getSubtitle(),
                source.getTitle(),
                source.getIcon(),
                source.isItem()
        );
    }

    /**
     * Looks up the stored response for the current city; buildPlusOneTypes calls it through
     * ObjectUtils.resolveOrNull.
     */
    private GetPassengersTypesResponse fetchPlusOneTypesResponse() {
        return plusOneTypeRepository.getPlusOneTypes(
                RepositoriesContainer.getInstance().getCityRepository().getCity().getCityId());
    }

    /**
     * Dereferences lastSavedPlusOneTypes with no null check; it is called only through
     * ObjectUtils.resolveOrNull in countCachedPassengerTypes.
     */
    private List getCachedPassengerTypesFromResponse() {
        return lastSavedPlusOneTypes.second.getPlusOneTypesPassengers();
    }

    /**
     * Keeps the id, the current and minimum counts and the item flag; the max count, subtitle,
     * title and icon become null.
     */
    private static PlusOneType toPassengerOnlyType(PlusOneType type) throws Exception {
        return new PlusOneType(
                type.getId(), type.getCurrentPassengersCount(),
                null,
                type.getMinPassengersCount(),
                null, null, null, type.isItem());
    }

    private static boolean hasPassengers(PlusOneType type) throws Exception {
        return type.getCurrentPassengersCount() > 0;
    }

    /**
     * Both getters dereference the wrapper from getCachedPlusOneTypes, which is null when no cache
     * exists. They are reached only through ObjectUtils.resolveOrNull.
     */
    private List getCachedItemTypes() {
        return getCachedPlusOneTypes().getPlusOneTypesItems();
    }

    private List getCachedPassengerTypes() {
        return getCachedPlusOneTypes().getPlusOneTypesPassengers();
    }

    /**
     * Persists the response under cityId before the listener runs, so a listener that reads the
     * repository already sees the new data.
     */
    private void saveAndRespond(Long cityId,
                                ResponseListener responseListener,
                                GetPassengersTypesResponse getPassengersTypesResponse) {
        plusOneTypeRepository.savePlusOneTypes(cityId, getPassengersTypesResponse);
        responseListener.onResponse(getPassengersTypesResponse);
    }

    /**
     * Success means a non-null response with a non-empty passenger list; anything else goes to the
     * error listener, if there is one, as a generic server error. With a null error listener, an
     * empty response produces no callback. The request is removed from sSentRequests on both
     * outcomes.
     */
    private static void handleResponse(
            ResponseListener responseListener,
            ErrorListener errorListener,
            Context context,
            GetPassengersTypesResponse getPassengersTypesResponse,
            BaseRequest request) {
        logger.debug("ConcessionPlusOne: response received");
        if (getPassengersTypesResponse != null &&
                !ListUtils.isEmpty(getPassengersTypesResponse.getPlusOneTypePassengers())) {
            responseListener.onResponse(getPassengersTypesResponse);
        } else if (errorListener != null) {
            logger.debug("ConcessionPlusOne: empty response received");
            errorListener.onErrorResponse(new APIError(context.getResources().getString(R.string.error_server)));
        }
        ProposalsRepository.sSentRequests.remove(GetPassengersTypesRequest.class, request);
    }

    /**
     * Mirrors handleResponse: log, report if a listener exists, then unregister the request.
     */
    private static void handleError(ErrorListener listener, APIError error, BaseRequest request) {
        logger.error("ConcessionPlusOne: onErrorResponse", error);
        if (listener != null) {
            listener.onErrorResponse(error);
        }
        ProposalsRepository.sSentRequests.remove(GetPassengersTypesRequest.class, request);
    }

    private static Observable<PlusOneType> mapPlusOneTypes(@NonNull List<PlusOneType> plusOneTypes, Function<PlusOneType, PlusOneType> func)  {
        return Observable.fromIterable(plusOneTypes).map(func);
    }

    /**
     * Flattens the wrapper into passengers followed by items, in a fresh list so the wrapper's own
     * lists are not modified. A null wrapper gives null; a wrapper with both lists empty gives an
     * empty list.
     */
    @Nullable
    private List<PlusOneType> toPlusOneTypeList(@Nullable PlusOneTypesWrapper wrapper) {
        List<PlusOneType> flatList = null;
        if (wrapper != null) {
            if (ListUtils.isEmpty(wrapper.getPlusOneTypesPassengers())) {
                flatList = new ArrayList<>();
            } else {
                flatList = new ArrayList<>(wrapper.getPlusOneTypesPassengers());
            }
            if (!ListUtils.isEmpty(wrapper.getPlusOneTypesItems())) {
                flatList.addAll(wrapper.getPlusOneTypesItems());
            }
        }
        return flatList;
    }

    private void requestPassengersTypes(
            @NonNull Context context,
            @NonNull ResponseListener<GetPassengersTypesResponse> responseListener,
            @Nullable ErrorListener errorListener,
            WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientInfo) {
        // A lambda cannot refer to the request it is being passed to. So the callbacks read the
        // request through this one-slot array, which is filled right after construction and before
        // send.
        final BaseRequest[] sentRequestHolder = new BaseRequest[1];
        via.rider.frontend.request.RiderBaseRequest<GetPassengersTypesResponse, PassengersTypesRequestBody> request = new GetPassengersTypesRequest(
                whoAmI, cityId, clientInfo,
                (getPassengersTypesResponse) -> handleResponse(
                        responseListener,
                        errorListener,
                        context,
                        getPassengersTypesResponse, sentRequestHolder[0]),
                (error) -> handleError(errorListener, error, sentRequestHolder[0])
        );
        sentRequestHolder[0] = request;

        // Registered after send; handleResponse and handleError remove it using the same key and
        // instance.
        request.send();
        ProposalsRepository.sSentRequests.put(GetPassengersTypesRequest.class, request);
    }

    /**
     * With the toggle off, the rider alone counts, so the count is 1. With it on, the count is the
     * sum of cached passenger counts, falling back to lastSavedPlusOneTypes when that sum is 0.
     * For example, cached counts 0 and 0 with saved counts 2 and 1 give 3. postValue lets this run
     * off the main thread.
     */
    private void updatePassengerCount() {
        int count;
        if (featureToggleRepository != null && featureToggleRepository.isPlusOneTypesEnabled()) {
            count = getPassengersCount();
            if (count == 0) {
                count = countCachedPassengerTypes();
            }
        } else {
            count = 1;
        }

        passengerCount.postValue(count);
    }

    /**
     * Deep-copies each element with copyPlusOneType. A source that ListUtils.isEmpty reports empty
     * yields null, not an empty list, and that null goes straight into PlusOneTypesWrapper in
     * updateCache and buildPlusOneTypes.
     */
    public static List<PlusOneType> copyPlusOneTypes(@Nullable List<PlusOneType> source) {
        List<PlusOneType> value = null;
        if (!ListUtils.isEmpty(source)) {
            value = mapPlusOneTypes(source, ConcessionPlusOneManager::copyPlusOneType)
                    .toList().blockingGet();
        }
        return value;
    }

    /**
     * Reads cachedPlusOneTypes.second without a null check; its only caller runs it right after
     * assigning a non-null cache.
     */
    private int sumCachedPassengers() {
        int count = 0;
        List<PlusOneType> plusOneTypes = cachedPlusOneTypes.second.getPlusOneTypesPassengers();
        if (plusOneTypes != null) {
            for (PlusOneType plusOneType : plusOneTypes) {
                count += plusOneType.getCurrentPassengersCount();
            }
        }
        return count;
    }

    /**
     * The in-memory cache is used while it is under one hour old, for example when stamped 59
     * minutes ago. At 60 minutes or more, the list is rebuilt from the repository through
     * buildPlusOneTypes, and the result is not written back to the cache.
     */
    public List<PlusOneType> getFilteredPlusOneTypes() {
        List<PlusOneType> flatList = null;
        if (cachedPlusOneTypes != null &&
                (System.currentTimeMillis() - cachedPlusOneTypes.first) < DateUtils.HOUR_IN_MILLIS) {
            flatList = toPlusOneTypeList(cachedPlusOneTypes.second);
        } else {
            PlusOneTypesWrapper wrapper = buildPlusOneTypes();
            flatList = toPlusOneTypeList(wrapper);
        }
        // Each entry, items included, is reduced to its selection fields and kept only if its
        // current count is above 0. For example, counts 2, 0 and 1 leave two entries.
        if (!ListUtils.isEmpty(flatList)) {
            List<PlusOneType> passengers = mapPlusOneTypes(flatList, ConcessionPlusOneManager::toPassengerOnlyType)
                    .filter(ConcessionPlusOneManager::hasPassengers)
                    .toList().blockingGet();
            return passengers;
        }
        // An empty result also drops the cache, so the next call goes back to the repository.
        cachedPlusOneTypes = null;
        return null;
    }

    @Nullable
    public PlusOneTypesWrapper getCurrentPlusOneTypes() {
        return currentPlusOneTypes;
    }

    /**
     * countPassengers turns a null item list into 0.
     */
    public int getItemsPassengerCount() {
        return countPassengers(ObjectUtils.resolveOrNull(this::getCachedItemTypes));
    }

    public int getPassengersCount() {
        return countPassengers(ObjectUtils.resolveOrNull(this::getCachedPassengerTypes));
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Calls onSendingRequest(true) before the request goes out, and wraps the listener so the
     * response is saved for cityId before the caller sees it.
     */
    public void requestPassengersTypesAndNotify(
            @NonNull Context context,
            @NonNull ResponseListener<GetPassengersTypesResponse> responseListener,
            @NonNull ErrorListener errorListener,
            @NonNull ActionCallback<Boolean> onSendingRequest,
            WhoAmI whoAmI,
            Long cityId,
            ClientInfo clientInfo) {
        onSendingRequest.call(true);

        logger.warning("ConcessionPlusOne: getPassengersTypesResponse is empty, requesting a new one");
        requestPassengersTypes(context, response -> saveAndRespond(cityId, responseListener, response),
                errorListener, whoAmI, cityId, clientInfo);
    }

    /**
     * Fills the cache from the stored response for the current city, or clears it when nothing is
     * stored. It then recomputes the count: updateCache has already posted a plain sum when a list
     * exists, and updatePassengerCount posts again using the toggle rules.
     */
    public void loadPlusOneTypes() {
        long cityId = RepositoriesContainer.getInstance()
                .getCityRepository().getCity().getCityId();
        GetPassengersTypesResponse response = plusOneTypeRepository.getPlusOneTypes(cityId);
        if (response == null) {
            updateCache((List<PlusOneType>) null, null);
        } else {
            updateCache(response.getPlusOneTypePassengers(), response.getPlusOneTypeItems());
        }
        updatePassengerCount();
    }

    /**
     * Unlike updateCache, this also records the new cache as lastSavedPlusOneTypes, the fallback
     * used by countCachedPassengerTypes.
     */
    public void setPlusOneTypes(@Nullable List<PlusOneType> passengerTypes,
                                @Nullable List<PlusOneType> itemTypes) {
        updateCache(passengerTypes, itemTypes);
        lastSavedPlusOneTypes = cachedPlusOneTypes;
    }

    /**
     * setValue delivers synchronously, but LiveData allows it only on the main thread; other
     * threads use postValue, which delivers later.
     */
    public void setPassengerCount(int count) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.passengerCount.setValue(count);
        } else {
            this.passengerCount.postValue(count);
        }
    }

    public void startLoading() {
        loading.postValue(true);
    }

    /**
     * A null passenger list clears the cache and leaves passengerCount as it is. Otherwise both
     * lists are deep-copied and stamped with the current time, which getFilteredPlusOneTypes
     * checks against its one-hour limit.
     */
    public void updateCache(
            @Nullable List<PlusOneType> passengerTypes,
            @Nullable List<PlusOneType> itemTypes) {
        if (passengerTypes != null) {
            cachedPlusOneTypes = new Pair<>(System.currentTimeMillis(), new PlusOneTypesWrapper(
                    copyPlusOneTypes(passengerTypes),
                    copyPlusOneTypes(itemTypes)
            ));
            passengerCount.postValue(sumCachedPassengers());
        } else {
            cachedPlusOneTypes = null;
        }
    }

    public void setCurrentPlusOneTypes(@Nullable PlusOneTypesWrapper value) {
        this.currentPlusOneTypes = value;
    }

    public void clearPlusOneTypes(@NonNull Long cityId) {
        plusOneTypeRepository.clearPlusOneTypes(cityId);
    }

    /**
     * Drops the stored types and the in-memory cache, then recomputes the count.
     * lastSavedPlusOneTypes stays set, so with the toggle on the count can still come from it.
     */
    public void reset() {
        plusOneTypeRepository.drop();
        updateCache((List<PlusOneType>) null, null);
        updatePassengerCount();
    }

    /**
     * Starts from an empty wrapper, so the result is never null; when a stored response exists,
     * both of its lists are deep-copied.
     */
    public PlusOneTypesWrapper buildPlusOneTypes() {
        PlusOneTypesWrapper value = new PlusOneTypesWrapper();
        GetPassengersTypesResponse response = ObjectUtils.resolveOrNull(this::fetchPlusOneTypesResponse);
        if (response != null) {
            value = new PlusOneTypesWrapper(
                    copyPlusOneTypes(response.getPlusOneTypePassengers()),
                    copyPlusOneTypes(response.getPlusOneTypeItems())
            );
        }
        return value;
    }

    public int countCachedPassengerTypes() {
        return countPassengers(ObjectUtils.resolveOrNull(this::getCachedPassengerTypesFromResponse));
    }

    public LiveData<Integer> getPassengerCountLiveData() {
        return this.passengerCount;
    }

    /**
     * With the extra-passenger-step toggle on, the limit is the sum of non-item counts: passengers
     * 2 and 1 plus an item 1 give 3. Otherwise originalNumber is returned unchanged.
     */
    public int getPassengerStepLimit(int originalNumber, @Nullable List<PlusOneType> plusOneTypes) {
        if (featureToggleRepository.isAddExtraPassengerStepAllowed()) {
            return countPassengersFiltered(plusOneTypes, true);
        } else {
            return originalNumber;
        }
    }

    public PlusOneTypeRepository getPlusOneTypeRepository() {
        return plusOneTypeRepository;
    }

    @Nullable
    public PlusOneTypesWrapper getCachedPlusOneTypes() {
        return cachedPlusOneTypes!=null ? cachedPlusOneTypes.second : null;
    }

    /**
     * Takes the credentials, city id and client info from the activity and delegates.
     */
    public void requestPlusOneTypes(
            @NonNull RiderActivity context,
            @NonNull ResponseListener<GetPassengersTypesResponse> responseListener,
            @NonNull ErrorListener errorListener,
            @NonNull ActionCallback<Boolean> onSendingRequest) {
        requestPassengersTypesAndNotify(context, responseListener, errorListener, onSendingRequest,
                context.getWhoAmI(), context.getCityId(), context.getClientInfo());
    }
}
