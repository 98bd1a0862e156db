/*
 * Holds one fee offer's id, description and recommend value as fields filled by deserialization;
 * there are no setters.
 */
package core.lib.app.network.api.model;

/**
 * A VIP offer of fee/fee_type2.
 */
public class FeeType {
    private String fee_type_id;
    private String fee_desc;
    private int recommend;

    public String getFee_type_id() {
        return fee_type_id;
    }

    public String getFee_desc() {
        return fee_desc;
    }

    public int getRecommend() {
        return recommend;
    }
}
