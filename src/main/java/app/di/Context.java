package app.di;

/**
 * The module instance the component graph (app.factory.ComponentGraph) and its factories are built
 * with. Every factory constructs its product itself, so the module provides nothing of its own;
 * Application creates one per process.
 */
public final class Context {
}
