/*
 * Keeps notification options in public fields set by the setters, and applies them each time show
 * builds and posts a notification; cancel removes one by the same id. From Android O on, the
 * options go into a channel whose id depends on the sound, so each sound gets its own channel.
 * Older versions set vibration and sound on the notification itself. The options persist between
 * calls, so every later show on the same instance reuses them until a setter changes them.
 */
package lib.common.base.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

/*
 * Shows and cancels notifications through the platform NotificationManager. The channel is
 * chosen by the sound, since a channel keeps the sound and vibration it was created with.
 */
public class NotificationBuilder {

    public Context context;
    public NotificationManager manager;
    public long[] vibrationPattern;
    public int[] flags;
    public Uri sound;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }

    public void setFlags(int[] flags) {
        this.flags = flags;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void show(int id, String title, String body, int iconRes) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With no sound the id is message; otherwise it is call_ plus the Uri's last path
            // segment, so a sound ending in ring.mp3 uses call_ring.mp3.
            String channelId = sound == null ? "message" : "call_" + sound.getLastPathSegment();
            NotificationChannel channel = new NotificationChannel(channelId, sound == null ? "Messages" : "Calls",
                    NotificationManager.IMPORTANCE_HIGH);
            if (vibrationPattern != null) {
                channel.enableVibration(true);
                channel.setVibrationPattern(vibrationPattern);
            }
            if (sound != null) {
                channel.setSound(sound, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            }
            // A channel keeps the vibration and sound it was first created with, so the settings
            // above only take effect the first time this id is seen.
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
            if (vibrationPattern != null) builder.setVibrate(vibrationPattern);
            if (sound != null) builder.setSound(sound);
        }
        builder.setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(body);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // Each entry is ORed into the flags the builder already set, so nothing is cleared; a null
        // or empty array adds nothing.
        if (flags != null) {
            for (int flag : flags) {
                notification.flags |= flag;
            }
        }
        manager.notify(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
