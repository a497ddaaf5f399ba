package events;

/**
 * Posted after a successful billing client result was handled.
 */
public final class BillingResultEvent {
}
