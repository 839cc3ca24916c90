package via.rider.statemachine.states.interfaces;

/**
 * Marks the idle states that show the public transportation timetable.
 */
public interface IdlePublicTransportationTimetableInterface {
}
