/*
 * Collects the device facts that go to the server as JSON. Each field name is the JSON key, and
 * only setters exist, so the fields are read by serialization and not by getters.
 */
package c.app.core.data.api.model;

/**
 * Device report sent with log/user_device (as JSON, field names are the keys).
 */
public class DeviceInfoVo {
    /**
     * Each field below becomes a JSON key of the same spelling.
     */
    private String device;
    private String imei;
    private String imsi;
    private String android_id;
    private String mac;
    private String oaid;
    private String brand;
    private String os;
    private String name;
    private String display;
    private String ip;
    /**
     * Renaming a field changes the key sent, so spellings such as viersion and pgname must stay
     * exactly as they are.
     */
    private String viersion;
    private String pgname;
    private String channel;
    /**
     * Setters take any value, including null and "", and store it unchanged.
     */
    private String language;

    public void setDevice(String device) {
        this.device = device;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setViersion(String viersion) {
        this.viersion = viersion;
    }

    public void setPgname(String pgname) {
        this.pgname = pgname;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
