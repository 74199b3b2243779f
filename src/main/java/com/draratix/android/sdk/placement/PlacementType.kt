/*
 * Lists placement kinds and parses them from text by name.
 */
package com.draratix.android.sdk.placement

enum class PlacementType {
    REWARDED,
    INTERSTITIAL,
    INVALID,
    NOT_INITIALIZED;

    companion object {
        fun fromString(type: String) : PlacementType {
            // Case is ignored, so "rewarded" yields REWARDED; an unmatched string throws instead
            // of returning INVALID.
            return (values().find { it.name.equals(type, true) } ?: throw IllegalArgumentException("Invalid PlacementImpl Type."))
        }
    }
}
