package events;

/**
 * Posted when the billing client answered with an error.
 */
public final class BillingErrorEvent {
}
