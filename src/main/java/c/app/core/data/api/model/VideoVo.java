/*
 * Holds one video of the video queue, and its URL is the only field.
 */
package c.app.core.data.api.model;

/**
 * A video of the video queue.
 */
public class VideoVo {
    private String url;

    public String getUrl() {
        return url;
    }
}
