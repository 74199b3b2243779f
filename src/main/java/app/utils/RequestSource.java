package app.utils;

import java.util.Map;

/**
 * Whatever starts the mediation adapters (MediationCoordinator.startAdapters) and hands them its
 * request parameters.
 */
public interface RequestSource {
    /**
     * Values are Objects, not Strings. ObjectMapView can present them as text.
     */
    Map<String, Object> getParams();
}
