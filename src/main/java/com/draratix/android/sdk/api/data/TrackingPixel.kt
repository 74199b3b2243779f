/*
 * Holds a named tracking URL with an optional offset; Java callers can omit the offset.
 */
package com.draratix.android.sdk.api.data

data class TrackingPixel @JvmOverloads constructor(
    val name: String,
    val url: String,
    val offset: Int? = null,
)
