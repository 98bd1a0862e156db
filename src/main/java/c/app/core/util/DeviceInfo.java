/*
 * Gathers device identifiers, network address, screen size, app version and density conversion
 * through static calls. init stores the application context first. Each identifier read is wrapped
 * so that a denial, missing service or null becomes "".
 */
package c.app.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device facts for requests and layout. Identifiers the app may not read come back as "".
 */
public class DeviceInfo {
    private static Context context;

    public static void init(Context appContext) {
        // Stores the application context, not the passed one, so an Activity given here is not
        // kept alive.
        context = appContext.getApplicationContext();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // A missing init makes context null; the NullPointerException is caught here, so this
        // returns "" too.
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId() {
        // Same value as getAndroidId.
        return getAndroidId();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context ctx) {
        try {
            String imsi = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi != null ? imsi : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMac(Context ctx) {
        try {
            // Goes through the application context of ctx to reach the Wi-Fi service.
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDisplay() {
        // No try block, so calling this before init throws instead of returning "".
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Gives width by height in pixels, for example 1080x2340. Digits follow the default
        // locale's formatting.
        return String.format(Locale.getDefault(), "%dx%d", metrics.widthPixels, metrics.heightPixels);
    }

    public static String getIp() {
        try {
            // Returns the first IPv4 address that is not loopback, in the order the interfaces are
            // listed. IPv6 addresses are skipped, and any failure while listing ends in "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersion() {
        try {
            // Any lookup failure, including a missing init, returns "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int dpToPx(float dp) {
        // Multiplies by density and rounds half up: 16 dp at density 2.75 gives 44 px, and 3 dp at
        // 1.5 gives 4.5, which rounds to 5. This throws if init was not called.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
