package via.rider.eventbus.event;

/**
 * Posted when the rider boarded the vehicle.
 */
public class RideBoardedEvent {
}
