/*
 * Each start command makes sure the notification channel exists, posts the ongoing notification
 * and enters the foreground. Only an intent carrying the launch-on-boot extra as true also starts
 * the activity. The service is never bound.
 */
package com.elratro.player.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.elratro.player.R;
import com.elratro.player.ui.MainActivity;

/**
 * Keeps the player process in the foreground with an ongoing notification. Started through
 * playback.PlayerServiceLauncher; with "elratro.launch_on_boot" it also brings MainActivity up.
 */
public final class PlayerForegroundService extends Service {

    public static final String CHANNEL_ID = "elratro.player";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from Android O; creating the same id again on later starts leaves
        // the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.service_channel), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_running))
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // A sticky restart delivers a null intent, so that path only re-enters the foreground and
        // opens no activity.
        if (intent != null && intent.getBooleanExtra("elratro.launch_on_boot", false)) {
            Intent activity = new Intent(this, MainActivity.class);
            // NEW_TASK is required to start an activity from a service; REORDER_TO_FRONT brings a
            // running instance forward instead of stacking a new one.
            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(activity);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
