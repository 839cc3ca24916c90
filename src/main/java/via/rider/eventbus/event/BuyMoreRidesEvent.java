package via.rider.eventbus.event;

/**
 * Posted after more rides were bought.
 */
public class BuyMoreRidesEvent {
}
