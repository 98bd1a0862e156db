/*
 * Optionally sends every request to another server by swapping everything before the path.
 */
package common.http;

import java.net.URL;

/**
 * HTTP settings: whether requests and answers are logged, and the base URL that replaces the
 * scheme, host and port of every request URL when the system property chat.base_url is set.
 */
public class HttpConfig {
    public static boolean enabled = true;

    public static String resolve(String url) {
        String base = System.getProperty("chat.base_url");
        // An unset or empty property leaves every URL unchanged.
        if (base == null || base.length() == 0) {
            return url;
        }
        try {
            URL u = new URL(url);
            // Trailing slashes are stripped from the base, and getFile keeps both path and query;
            // for example, a base ending in "//" plus "/v1/user?id=3" joins with exactly one
            // slash.
            return base.replaceAll("/+$", "") + u.getFile();
        } catch (Exception e) {
            // An unparsable URL is returned unchanged.
            return url;
        }
    }
}
