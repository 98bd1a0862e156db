package app.call.core.pay;

/**
 * Posted on EventBus when a Google Play purchase is acknowledged or consumed; the pay page closes on it.
 */
public class PaySuccessEvent {
}
