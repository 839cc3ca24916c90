package via.rider.repository;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.rider.frontend.entity.ride.recurring.BookingTypeEnum;

/**
 * What the server allows for prebooking the ride being booked: the timeslot methods (e.g.
 * "departure", "arrival") and booking types, the method the rider picked, and per method whether
 * a recurring ride may go without an end date. Kept for this process.
 */
public class PreschedulingTimeslotsRepository {

    private static PreschedulingTimeslotsRepository sInstance;

    private final List<String> supportedTimeslotMethods = new ArrayList<>();
    private final List<BookingTypeEnum> bookingTypes = new ArrayList<>();
    /**
     * Per timeslot method, whether the server allows an empty end date.
     */
    private final Map<String, Boolean> responseMap = new HashMap<>();
    @Nullable
    private String selectedTimeslotMethod;
    @Nullable
    private String origin;

    public static synchronized PreschedulingTimeslotsRepository getInstance() {
        if (sInstance == null) {
            sInstance = new PreschedulingTimeslotsRepository();
        }
        return sInstance;
    }

    public List<String> getSupportedTimeslotMethods() {
        return supportedTimeslotMethods;
    }

    /**
     * Null leaves the list empty.
     */
    public void setSupportedTimeslotMethods(@Nullable List<String> methods) {
        supportedTimeslotMethods.clear();
        if (methods != null) {
            supportedTimeslotMethods.addAll(methods);
        }
    }

    public List<BookingTypeEnum> getBookingTypes() {
        return bookingTypes;
    }

    /**
     * Null leaves the list empty.
     */
    public void setBookingTypes(@Nullable List<BookingTypeEnum> types) {
        bookingTypes.clear();
        if (types != null) {
            bookingTypes.addAll(types);
        }
    }

    public Map<String, Boolean> getResponseMap() {
        return responseMap;
    }

    @Nullable
    public String getSelectedTimeslotMethod() {
        return selectedTimeslotMethod;
    }

    public void setSelectedTimeslotMethod(@Nullable String timeslotMethod) {
        selectedTimeslotMethod = timeslotMethod;
    }

    /**
     * Where the prebooking flow was opened from, for analytics.
     */
    public void setOrigin(@Nullable String origin) {
        this.origin = origin;
    }

    public boolean isAllowEmptyEndDateTimestamp(@Nullable String timeslotMethod) {
        return Boolean.TRUE.equals(responseMap.get(timeslotMethod));
    }

    public boolean containsImmediateBookingType() {
        return bookingTypes.contains(BookingTypeEnum.IMMEDIATE);
    }

    public boolean containsTodayNowBookingType() {
        return bookingTypes.contains(BookingTypeEnum.TODAY_NOW);
    }

    public boolean containsTodayNowAndScheduleBookingType() {
        return containsTodayNowBookingType() && bookingTypes.contains(BookingTypeEnum.SCHEDULED);
    }
}
