package c.app.core.event.beat;

/**
 * Posted on EventBus by UserSessionManager's one-second tick.
 */
public class HeartbeatTickEvent {
}
