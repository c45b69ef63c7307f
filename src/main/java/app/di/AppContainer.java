/*
 * Process-wide service container: it keeps a Context and a user-agent string, wraps each service
 * in a Kotlin Lazy whose factory is a ProviderFactory chosen by an integer kind, and exposes
 * shared state flows for the device state, the current manifest and the status message. A service
 * is built on the first getValue() of its holder. That first call can cascade: the updater, for
 * example, pulls in the API client, the download client and the prefs. Callers reach the single
 * instance through the Companion accessor, which builds it from the application context.
 */
package app.di;

import android.content.Context;
import android.os.Build;

import app.prefs.TokenStore;

import app.api.ApiService;
import app.playback.MediaCache;
import app.state.DeviceMessage;
import app.state.StatusMessage;
import app.update.ApkUpdater;

import com.elratro.player.data.db.ElratroDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import okhttp3.OkHttpClient;

import p5.h_2;

import app.sync2.SyncRepository;

import app.state.PairingUnpaired;
import app.state.PlayItemContinuation;
import app.state.PlayManifest;

import prefs.AppPrefs;

/**
 * Application-wide holder of lazily created services and shared state flows.
 */
public final class AppContainer {
    /**
     * Static accessor that holds the double-checked creation logic; from and get both delegate to
     * it.
     */
    public static final ContainerAccessor Companion = new ContainerAccessor();

    /**
     * The one shared container, assigned by ContainerAccessor inside its lock; volatile so a
     * thread reading it without the lock sees a fully constructed object.
     */
    public static volatile AppContainer instance;
    /**
     * When the container is created through ContainerAccessor this is the application context, so
     * services that keep it do not hold on to an Activity.
     */
    public final Context context;
    public final String userAgent;
    final Lazy<ApiService> apiClient;
    final Lazy<OkHttpClient> authClient;
    final Lazy<ElratroDatabase> database;
    final Lazy<MediaCache> mediaResizer;
    /** Read-only view of manifestFlow: the manifest being played. */
    public final StateFlow<PlayManifest> manifest;
    private final MutableStateFlow<PlayManifest> manifestFlow;
    /** The device state (bootstrap / pairing / player / suspended). */
    public final MutableStateFlow<DeviceMessage> appState;
    final Lazy<SyncRepository> player;
    final Lazy<StateFlow<Integer>> resizeMode;
    final Lazy<ApkUpdater> sessionManager;
    /** Text of the active emergency message until it is cleared or expires, else null. */
    public final Flow<String> emergency;
    public final MutableStateFlow<StatusMessage> settingsState;
    final Lazy<AppPrefs> settingsStore;
    final Lazy<TokenStore> tokenStore;

    public AppContainer(final Context context) {
        this.context = context;
        String release;
        if ((release = Build.VERSION.RELEASE) == null) {
            release = "";
        }
        // Example: RELEASE "14", MANUFACTURER "Maker", MODEL "M1" gives "Lumora-Player/1.0.4 (5)
        // Android/14 Model/Maker M1"; a null RELEASE yields "Android/ Model/...", and trim drops
        // the space left over when the manufacturer or model is empty.
        this.userAgent = "Lumora-Player/1.0.4 (5) Android/" + release + " Model/" + StringsKt.trim((CharSequence) (Build.MANUFACTURER + " " + Build.MODEL)).toString();
        // Kind per holder: 0 TokenStore, 1 AppPrefs, 2 ApiService, 3 auth client, 4
        // ApkUpdater, 5 MediaCache, 6 database, 7 SyncRepository, 8 resize-mode flow.
        this.tokenStore = LazyKt.lazy(new ProviderFactory(this, 0));
        this.settingsStore = LazyKt.lazy(new ProviderFactory(this, 1));
        this.apiClient = LazyKt.lazy(new ProviderFactory(this, 2));
        this.authClient = LazyKt.lazy(new ProviderFactory(this, 3));
        this.sessionManager = LazyKt.lazy(new ProviderFactory(this, 4));
        this.mediaResizer = LazyKt.lazy(new ProviderFactory(this, 5));
        this.database = LazyKt.lazy(new ProviderFactory(this, 6));
        this.player = LazyKt.lazy(new ProviderFactory(this, 7));
        // appState starts as PairingUnpaired and manifestFlow starts as PlayManifest.DEFAULT.
        // setManifest only updates manifestFlow.
        this.appState = StateFlowKt.MutableStateFlow(PairingUnpaired.INSTANCE);
        PlayManifest.Companion.getClass();
        this.manifestFlow = StateFlowKt.MutableStateFlow(PlayManifest.DEFAULT);
        this.manifest = FlowKt.asStateFlow(this.manifestFlow);
        // The stored resize mode is read once, when getResizeMode is first called, not when the
        // container is built.
        this.resizeMode = LazyKt.lazy(new ProviderFactory(this, 8));
        // The emergency flow below is derived from this flow, so writing a new status message here
        // is what drives the emergency text.
        this.settingsState = StateFlowKt.MutableStateFlow(PlayItemContinuation.INSTANCE);
        this.emergency = EmergencyKt.emergencyText(this.settingsState);
    }

    /**
     * The first call builds SyncRepository, which in turn forces the API client, token store,
     * prefs, database and media cache into existence.
     */
    public final SyncRepository getSyncRepository() {
        return (SyncRepository)this.player.getValue();
    }

    /**
     * Same result as get: the single shared container.
     */
    public static AppContainer from(final Context context) {
        return Companion.getInstance(context);
    }

    public static AppContainer get(final Context context) {
        return Companion.getInstance(context);
    }

    public final AppPrefs getPrefs() {
        return this.settingsStore.getValue();
    }

    public final ApiService getApi() {
        return this.apiClient.getValue();
    }

    /** Client for media and APK downloads (15 s connect, 60 s read, no call timeout). */
    public final OkHttpClient getHttpClient() {
        return this.authClient.getValue();
    }

    public final ApkUpdater getUpdater() {
        return this.sessionManager.getValue();
    }

    public final MediaCache getMediaCache() {
        return this.mediaResizer.getValue();
    }

    public final ElratroDatabase getDatabase() {
        return this.database.getValue();
    }

    /** Video resize mode for the player view, seeded from the video_resize_mode pref. */
    public final StateFlow<Integer> getResizeMode() {
        // The flow object is created once and cached by the Lazy, so every caller shares the same
        // flow.
        return this.resizeMode.getValue();
    }

    public final TokenStore getTokens() {
        return (TokenStore)this.tokenStore.getValue();
    }

    public final void setManifest(final PlayManifest playManifest) {
        // StateFlow.setValue skips the emission when the new manifest equals the current one, so
        // collectors of manifest see no repeated values.
        h_2.e("manifest", (Object)playManifest);
        this.manifestFlow.setValue(playManifest);
    }
}
