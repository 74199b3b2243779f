package com.draratix.mediate;

/**
 * Adapter of the provider's own ad marketplace. The marketplace SDK is not part of this app, so
 * only the type exists: a configuration naming it gets no adapter (it cannot be instantiated).
 */
public abstract class HyprMarketplace_HyprAdapter implements HyprMediateAdapter {
}
