/*
 * Each constant carries one fixed snake_case event name, set by the private constructor and
 * returned unchanged by getEventName.
 */
package com.draratix.mediate;

/**
 * Analytics events of the mediation; the name is the last part of the event url.
 */
enum HYPRMediateAnalyticsEvent {
    HYPRMediateAnalyticsEventMediateAvailabilityRequested("mediate_availability_requested"),
    HYPRMediateAnalyticsEventMediateAvailabilityResponseTrue("mediate_availability_response_true"),
    HYPRMediateAnalyticsEventAvailabilityRequested("availability_requested"),
    HYPRMediateAnalyticsEventAvailabilityResponseTrue("availability_response_true"),
    HYPRMediateAnalyticsEventAdDisplayed("ad_displayed"),
    HYPRMediateAnalyticsEventAdStarted("ad_started"),
    HYPRMediateAnalyticsEventAdFinished("ad_finished"),
    HYPRMediateAnalyticsEventRewardDelivered("reward_delivered"),
    HYPRMediateAnalyticsEventError("error");

    /**
     * Final, so a constant's name never changes; all nine names differ, so each name maps back to
     * exactly one constant.
     */
    private final String eventName;

    HYPRMediateAnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    String getEventName() {
        return eventName;
    }
}
