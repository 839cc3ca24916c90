package via.rider.activities.tickets

/**
 * Marks the activity component as the one the ticketing screens are injected from.
 */
interface TicketsEntryPoint
