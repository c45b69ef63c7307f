package com.elratro.player.data.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import update.InstallResultCompanion;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

public final class InstallResultReceiver extends BroadcastReceiver {
    public static final InstallResultCompanion Companion = new InstallResultCompanion();

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent intent2;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing status extra also yields -1, so it takes the same path as a pending
        // confirmation.
        int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", -1);
        // -1 means the installer is waiting for the user to confirm
        if (intExtra == -1) {
            // From API 34 the confirm intent is read with its class given. Below that, the untyped
            // extra is accepted only if it really is an Intent.
            if (Build.VERSION.SDK_INT >= 34) {
                intent2 = intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
            } else {
                Object parcelableExtra = intent.getParcelableExtra("android.intent.extra.INTENT");
                intent2 = parcelableExtra instanceof Intent ? (Intent) parcelableExtra : null;
            }
            if (intent2 == null) {
                Timber.w("Install pending user action but no confirm intent");
                return;
            }
            // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is needed because the activity is started
            // from a receiver context, not from an activity.
            intent2.addFlags(268435456);
            // A failed launch is only logged, so onReceive still returns normally.
            try {
                context.startActivity(intent2);
                Timber.i("Launched install confirmation dialog");
                return;
            } catch (Throwable th) {
                Timber.w(th, "Could not launch install confirmation dialog");
                return;
            }
        }
        if (intExtra == 0) {
            Timber.i("OTA update installed successfully");
            return;
        }
        // Any status other than pending or success ends here. The message extra may be null.
        String stringExtra = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        Timber.w("OTA install failed: status=%d msg=%s", intExtra, stringExtra);
    }
}
