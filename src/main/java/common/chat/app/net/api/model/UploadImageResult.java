/*
 * Holds the single origin field filled from the upload answer; it is null when the key is missing.
 */
package common.chat.app.net.api.model;

/**
 * Answer of tool/upload_photos: origin is the URL of the stored picture.
 */
public class UploadImageResult {
    private String origin;

    public String getOrigin() {
        return origin;
    }
}
