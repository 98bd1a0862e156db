/*
 * Gives the device's most recent last-known position. The two getters each ask again through
 * lastKnown, which returns null, read as 0, when no fix exists or reading fails.
 */
package c.app.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known position of the device; 0 when there is none or the app may not read it.
 */
public class LocationUtil {
    private static Context context;

    public static void init(Context appContext) {
        // Keeps only the application context, for the location service lookup.
        context = appContext.getApplicationContext();
    }

    public static double getLatitude() {
        // Each getter does its own lookup, so a fix arriving between a latitude call and a
        // longitude call can make the two come from different fixes.
        Location location = lastKnown();
        return location != null ? location.getLatitude() : 0;
    }

    public static double getLongitude() {
        Location location = lastKnown();
        return location != null ? location.getLongitude() : 0;
    }

    @SuppressLint("MissingPermission")
    private static Location lastKnown() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Only enabled providers are asked; a disabled one is skipped even if it holds an old
            // fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest time: a gps fix at 1000 and a network fix at 1500
                // yields the network fix.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        } catch (Exception e) {
            // A denied permission, a missing service or a missing init all end here as null.
            return null;
        }
    }
}
