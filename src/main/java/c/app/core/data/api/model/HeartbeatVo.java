/*
 * Carries the server's heartbeat reply: an update flag and a list of pay notices. The caller reads
 * update_type to decide on a user refresh and walks pay_notice to handle each paid order.
 */
package c.app.core.data.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Heartbeat answer: update_type 1 asks for a user refresh; pay_notice lists paid orders not yet
 * acknowledged.
 */
public class HeartbeatVo {
    private int update_type;
    /**
     * Starts empty, so a new instance never hands out a null list.
     */
    private List<PayNotice> pay_notice = new ArrayList<>();

    public int getUpdate_type() {
        return update_type;
    }

    public List<PayNotice> getPay_notice() {
        return pay_notice;
    }

    /**
     * One paid order as the server reports it, read through getters only.
     */
    public static class PayNotice {
        private int fee_type_id;
        private int amount;
        /**
         * The VIP start and end are kept as the server's strings; nothing in this class parses
         * them.
         */
        private String vip_start_time;
        private String vip_end_time;
        private String currency;
        private String pay_platform;
        private String product_name;
        /**
         * Price is a whole int, held apart from currency, which is a separate string.
         */
        private int price;

        public int getFee_type_id() {
            return fee_type_id;
        }

        public int getAmount() {
            return amount;
        }

        public String getVip_start_time() {
            return vip_start_time;
        }

        public String getVip_end_time() {
            return vip_end_time;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPay_platform() {
            return pay_platform;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getPrice() {
            return price;
        }
    }
}
