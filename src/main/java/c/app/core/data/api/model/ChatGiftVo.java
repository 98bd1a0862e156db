/*
 * Holds one chat gift, and the zip URL is its only field.
 */
package c.app.core.data.api.model;

/**
 * A chat gift; zip is the URL of its animation archive.
 */
public class ChatGiftVo {
    private String zip;

    public String getZip() {
        return zip;
    }
}
