/*
 * A pay way read from a server answer by Gson. It has getters only, so its fields are filled when
 * the answer is deserialized.
 */
package app.call.core.net.api.model;

/**
 * A way to pay from tool/get_pay_type; pay_platform "GooglePlay" pays through Google Play.
 */
public class PayWay {
    private int pay_platform_id;
    private String name;
    private String pay_platform;

    public int getPay_platform_id() {
        return pay_platform_id;
    }

    public String getName() {
        return name;
    }

    public String getPay_platform() {
        return pay_platform;
    }
}
