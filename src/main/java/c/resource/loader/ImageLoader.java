/*
 * Downloads a URL into Glide's cache ahead of its use, without showing it anywhere.
 */
package c.resource.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Fetches a resource into Glide's cache ahead of its use.
 */
public class ImageLoader {

    public static void preload(Context context, String url) {
        // downloadOnly fetches the source data as a file, and preload starts the request without
        // any view target.
        Glide.with(context).downloadOnly().load(url).preload();
    }
}
