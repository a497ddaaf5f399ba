package app.listeners;

/**
 * One of the types the shared callback class (app.callbacks2.CallbackDispatcher) is handed on as.
 * It declares no method of its own; the page changes of the main tabs are followed by
 * app.ui2.PageChangeListener.
 */
public interface PageChangeListener {
}
