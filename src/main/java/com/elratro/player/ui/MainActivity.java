/*
 * Runs the player screen: it keeps the display on, hides the system bars, rotates the main
 * container in code to the saved orientation, and starts startup coroutines that depend on whether
 * the device is activated. onCreate must run first because it fills the model field, which onStart
 * then reads to decide whether to start the playback service. onResume and onStop write the shared
 * ForegroundState flags that WatchdogWorker reads to decide whether the player needs bringing
 * back. rotateView retries itself through the view's message queue until the parent has a measured
 * size.
 */
package com.elratro.player.ui;

import compat.WindowCompatHelper;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.StartupLaunchBlock;

import app.di.AppContainer;
import startup.BackPressCallback;
import app.startup.MainActivityStarter;
import startup.StartupCompanion;
import app.state.Orientation;
import app.state.OrientationParser;
import app.state.Pairing;
import app.state.PairingUnpaired;
import app.state.PlayManifest;

import errors.UnhandledOrientation;

import com.elratro.player.R;

import logging.AppLogger;

import androidx.appcompat.app.AppCompatActivity;

import insets.InsetsControllerCompat;
import insets.InsetsHelper;
import insets.LegacyInsetsController;

import playback.PlayerServiceLauncher;

import policy.InsetsPolicy;

import prefs.AppPrefs;

import foreground.ForegroundState;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MainActivity extends AppCompatActivity {

    public static final StartupCompanion Companion = new StartupCompanion();
    /**
     * Assigned from AppContainer in onCreate; onStart reads it, so it is only valid after onCreate
     * has run, which the activity lifecycle ensures.
     */
    public AppContainer model;

    public MainActivity() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Holds the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // From API 30 the platform WindowInsetsController hides the status and navigation bars
        // together through systemBars().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController;
            InsetsHelper.configureWindow(getWindow());

            insetsController = getWindow().getInsetsController();
            // getInsetsController can return null; in that case only configureWindow has been
            // applied and the bars are not hidden here.
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars());
                InsetsHelper.configureController(insetsController);
            }
        } else  {
            InsetsPolicy insetsPolicy;
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowCompatHelper helper = new WindowCompatHelper(decorView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InsetsControllerCompat insetsControllerCompat = new InsetsControllerCompat(window.getInsetsController(), helper);
                insetsControllerCompat.window = window;
                insetsPolicy = insetsControllerCompat;
            } else {
                // Below API 30 the legacy controller, built from the window and the decor-view
                // helper, supplies the policy.
                insetsPolicy = new LegacyInsetsController(window, helper);
            }

            // Both calls go through the InsetsPolicy interface, so either implementation is driven
            // in the same order: hide first, then apply the behaviour.
            insetsPolicy.hideBars();
            insetsPolicy.applyBehavior();

        }
        // Because it is registered with this activity as owner, the callback is removed when the
        // activity is destroyed; passing true makes it enabled from the start.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(true));

        AppContainer sl = AppContainer.Companion.from(this);
        this.model = sl;
        // Defaults to "landscape" when nothing is saved; the null check on the next line repeats
        // the same fallback before parsing.
        String savedOrientation = sl.getPrefs().getPrefs().getString("orientation", "landscape");
        Orientation orientation = OrientationParser.parse(savedOrientation != null ? savedOrientation : "landscape");
        // Replaces the shared manifest with a copy carrying the parsed orientation, so later
        // readers of sl.manifest see the same orientation that the view is rotated to.
        sl.setManifest(PlayManifest.copy(sl.manifest.getValue(), orientation, null, 503));
        View mainContainer = findViewById(R.id.main_container);
        if (mainContainer != null) {
            rotateView(mainContainer, orientation);
        }
        // Coroutines on the lifecycle scope are cancelled when the activity is destroyed; this one
        // and the one at the end of onCreate are started in that order but run independently.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityStarter(this, null, 1));
        // An activated device goes straight to the startup block; otherwise appState picks the
        // pairing screen. A stored non-empty device token gives Pairing with an empty code and
        // zero, while a null or "" token gives PairingUnpaired.
        if ( this.model.getTokens().isActivated()) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupLaunchBlock(this, null, 3));
        } else {
            String deviceToken = this.model.getTokens().getDeviceToken();
            if (deviceToken != null && deviceToken.length() != 0) {
                this.model.appState.setValue(new Pairing("", 0L));
            } else {
                this.model.appState.setValue(PairingUnpaired.INSTANCE);
            }
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityStarter(this, null, 3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // WatchdogWorker returns immediately while this flag is true.
        ForegroundState.foreground = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so an activated device asks for the
        // playback service each time; the false flag contrasts with the true that WatchdogWorker
        // passes.
        if ( this.model.getTokens().isActivated()) {
            PlayerServiceLauncher.startPlaybackService(this, false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ForegroundState.foreground = false;
        // Starts the 60-second grace window in which WatchdogWorker skips re-promoting after the
        // activity stops.
        ForegroundState.stoppedAtMs = System.currentTimeMillis();
    }

    // Rotates the container inside its parent to match the orientation; retries once the parent has been laid out.
    public final void rotateView(final View container, final Orientation orientation) {
        // Without a ViewGroup parent there is nothing to size against, so the method does nothing.
        final View view = container.getParent() instanceof ViewGroup ? (ViewGroup)container.getParent() : null;
        if (view == null) {
            return;
        }

        final int w2 = view.getWidth();
        final int h2 = view.getHeight();
        // Before the first layout the parent reports 0×0; the else branch posts the same call
        // again until real sizes are known.
        if (w2 > 0 && h2 > 0) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            switch (orientation) {
                case LANDSCAPE: {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    container.setLayoutParams(layoutParams);
                    container.setRotation(0F);
                    container.setTranslationX(0F);
                    container.setTranslationY(0F);
                    break;
                }
                case LANDSCAPE_REVERSED: {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    container.setLayoutParams(layoutParams);
                    // Pivoting on the centre makes the 180° turn flip the container in place, so
                    // no translation is needed.
                    container.setPivotX(w2 / 2F);
                    container.setPivotY(h2 / 2F);
                    container.setRotation(180F);
                    container.setTranslationX(0F);
                    container.setTranslationY(0F);
                    break;
                }
                case PORTRAIT:
                case PORTRAIT_REVERSED: {
                    // Width and height are swapped so that after a quarter turn the container
                    // covers the parent. For a 1920×1080 parent the container becomes 1080×1920
                    // with pivot (540, 960).
                    layoutParams.width = h2;
                    layoutParams.height = w2;
                    container.setLayoutParams(layoutParams);
                    container.setPivotX(h2 / 2F);
                    container.setPivotY(w2 / 2F);
                    container.setRotation(orientation == Orientation.PORTRAIT ? 90F : 270F);
                    // Moves the container's centre onto the parent's centre. With 1920×1080, diff
                    // is 840, so the shift is +420 in x and −420 in y, taking (540, 960) to (960,
                    // 540).
                    int diff = w2 - h2;
                    container.setTranslationX(diff / 2F);
                    container.setTranslationY(-diff / 2F);
                    break;
                }
                // Any value beyond the four handled ones throws.
                default: {
                    throw new UnhandledOrientation();
                }
            }

            // Logs the rotation actually applied, together with the parent size used.
            AppLogger.Companion.info("MainActivity rotateView: orientation=%s rotation=%.0f window=%dx%d", new Object[]{orientation, container.getRotation(), w2, h2});
        } else {
            // The lambda captures the same container and orientation, so the retry repeats the
            // whole method after the next pass of the message queue.
            container.post(() -> rotateView(container, orientation));
        }
    }
}
