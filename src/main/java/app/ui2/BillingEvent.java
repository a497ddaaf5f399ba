package app.ui2;

/**
 * A billing result queued while the configuration loads (pendingFragments of MainActivity): a
 * purchase to register (PurchaseEvent) or a purchase query to run (EmptyPurchaseEvent). The
 * A/B test listener replays them once the configuration is there.
 */
public abstract class BillingEvent {
}
