package app.listeners;

/**
 * One of the types the shared callback class (app.callbacks2.CallbackDispatcher) is handed on as,
 * for example to the audience analytics as its callback object. It declares no method of its own.
 */
public interface Callback {
}
