/*
 * run prepares the environment in a fixed order before MainActivity is built: the startup
 * provider, the API setting, an online network and a device ID. It then loops on wall-clock time,
 * stepping the main looper and calling save. save draws the decor view into a bitmap and writes it
 * out. The only state across the loop is the activity controller, the next-shot time and the shot
 * counter.
 */
package com.elratro.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.elratro.player.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import prefs.AppPrefs;
import timber.log.Timber;

/**
 * The start (README), not a test: Robolectric is the host. It launches the app as Android would (the
 * Application, then MainActivity from its launcher intent) with the API setting pointed at the stand-in
 * server, keeps the main looper running in step with real time for -Dstart.seconds, prints the app's log
 * and saves a PNG of the window every few seconds to target/screens/. It asserts nothing; the normal test
 * run leaves it out (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        // Both settings come from -D system properties; without them the run lasts 120 s against a
        // local server on port 8089.
        long seconds = Long.getLong("start.seconds", 120L);
        String api = System.getProperty("start.api", "http://127.0.0.1:8089/");
        // Sends Android log output to standard output; Timber's DebugTree writes through that log.
        ShadowLog.stream = System.out;
        Timber.plant(new Timber.DebugTree());
        Context context = RuntimeEnvironment.getApplication();
        // The host's part: Android creates the manifest's providers (androidx.startup starts WorkManager).
        Robolectric.setupContentProvider(InitializationProvider.class, "com.elratro.player.androidx-startup");
        new AppPrefs(context).putString("api_base_url", api);
        // The device is online: its active network has internet, validated.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // A device has an ANDROID_ID; Robolectric's is unset.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "start-" + api.hashCode());

        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, MainActivity.class.getName());
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        File screens = new File("target/screens");
        screens.mkdirs();
        long start = System.currentTimeMillis();
        // nextShot starts at start, so the first frame is saved on the first turn. It then
        // advances by a fixed 5000 ms, so a slow save does not shift later shots; names run
        // screen-000.png, screen-001.png and so on.
        long nextShot = start;
        int shot = 0;
        while (System.currentTimeMillis() - start < seconds * 1000L) {
            if (System.currentTimeMillis() >= nextShot) {
                save(controller.get().getWindow().getDecorView(), new File(screens, String.format("screen-%03d.png", shot++)));
                nextShot += 5000;
            }
            // Sleeping 50 ms and then advancing the looper by the same 50 ms keeps simulated time
            // close to wall time, so app timers fire on schedule.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Runs the rest of the activity's lifecycle so its components shut down before the runner
        // ends.
        controller.pause().stop().destroy();
    }

    private static void save(View view, File file) throws Exception {
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects a zero dimension,
        // so that frame is skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + file);
    }
}
