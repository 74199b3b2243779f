package app.core;

/**
 * Marks the listener a lucky-draw view keeps (LuckyDrawnView/LuckyDrawnLayout store it and hand
 * it on); it declares no calls.
 */
public interface AppMarker {
}
