package sky.event;

/**
 * Tells SkyMainActivity that a new message arrived, so it can show the new-message dot; its type
 * alone is the signal.
 */
public class NewMessageEvent {
}
