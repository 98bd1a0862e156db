package c.app.core.data.api.model;

/**
 * A limited-time offer from fee/promo (held as a whole; no field is read).
 */
public class LimitOfferVo {
}
