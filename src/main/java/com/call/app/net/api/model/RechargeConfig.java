/*
 * Maps the recharge offer JSON into nested classes: RechargeConfig holds a Diamond, which holds
 * the list of RechargeItem rows shown by the recharge adapter.
 */
package com.call.app.net.api.model;

import java.util.List;

/**
 * Recharge offers from fee/fee_type: {"diamond": {"list": [item, ...]}}.
 */
public class RechargeConfig {
    /**
     * Not defaulted, so it is null when the JSON has no diamond object.
     */
    private Diamond diamond;

    public Diamond getDiamond() {
        return diamond;
    }

    public static class Diamond {
        /**
         * Not defaulted, unlike the lists in other models, so callers must handle null.
         */
        private List<RechargeItem> list;

        public List<RechargeItem> getList() {
            return list;
        }
    }

    public static class RechargeItem {
        private String fee_title;
        private String gift_desc;
        private String money_curr;
        /**
         * A String here, while the pay notice's fee_type_id is an int, so the two must be
         * converted before comparing.
         */
        private String fee_type_id;
        private String gp_product_id;
        private int recommend;

        public String getFee_title() {
            return fee_title;
        }

        public String getGift_desc() {
            return gift_desc;
        }

        public String getMoney_curr() {
            return money_curr;
        }

        public String getFee_type_id() {
            return fee_type_id;
        }

        public String getGp_product_id() {
            return gp_product_id;
        }

        /**
         * Read as an int flag from the server; this class attaches no meaning to its values.
         */
        public int getRecommend() {
            return recommend;
        }
    }
}
