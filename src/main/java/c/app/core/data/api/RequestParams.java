/*
 * Collects request parameters in the order each key is first added; adding a key again replaces
 * its value but keeps its place.
 */
package c.app.core.data.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in insertion order. Values are String, int, long, double or java.io.File.
 */
public class RequestParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Object> getParams() {
        return params;
    }
}
