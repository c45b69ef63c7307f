/*
 * Receives PackageInstaller status broadcasts and branches on EXTRA_STATUS. A pending user action
 * starts the system confirmation activity carried in EXTRA_INTENT, success is logged, and every
 * other status is logged as a failure with its code and message. No branch rethrows, so a failure
 * shows up only in the logs.
 */
package com.elratro.player.data.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import update.InstallResultCompanion;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

public final class InstallResultReceiver extends BroadcastReceiver {
    public static final InstallResultCompanion Companion = new InstallResultCompanion();

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent confirmIntent;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing status extra also yields STATUS_PENDING_USER_ACTION, so it takes the same path
        // as a pending confirmation.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // On UPSIDE_DOWN_CAKE and later the typed lookup is used. Older versions read the
            // extra untyped and keep it only if it is an Intent, otherwise null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                confirmIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            } else {
                Object parcelableExtra = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                confirmIntent = parcelableExtra instanceof Intent ? (Intent) parcelableExtra : null;
            }
            // Without an intent there is nothing to launch, so the receiver logs a warning and
            // stops.
            if (confirmIntent == null) {
                Timber.w("Install pending user action but no confirm intent");
                return;
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context, not from an activity.
            confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any failure to start the activity is caught and logged, so onReceive does not throw.
            try {
                context.startActivity(confirmIntent);
                Timber.i("Launched install confirmation dialog");
                return;
            } catch (Throwable th) {
                Timber.w(th, "Could not launch install confirmation dialog");
                return;
            }
        }
        if (status == PackageInstaller.STATUS_SUCCESS) {
            Timber.i("OTA update installed successfully");
            return;
        }
        // The message extra may be absent, in which case it is logged as null.
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        Timber.w("OTA install failed: status=%d msg=%s", status, message);
    }
}
