package app.di;

import android.content.Context;
import android.os.Build;

import app.prefs.TokenStore;

import b5.k;

import b6.m_2;
import b6.p_2;
import b6.q_2;

import p5.h_2;

import app.sync2.SyncRepository;

import app.state.PairingUnpaired;
import app.state.PlayItemContinuation;
import app.state.PlayManifest;

import regex.f_2;

/**
 * Application-wide holder of lazily created services and shared state flows.
 */
public final class AppContainer {
    public static final ContainerAccessor Companion = new ContainerAccessor();

    /**
     * Volatile, so a thread taking the unlocked first read in ContainerAccessor sees a fully
     * constructed container.
     */
    public static volatile AppContainer instance;
    public final Context context;
    public final String userAgent;
    public final k apiClient;
    public final k authClient;
    public final k database;
    public final k mediaResizer;
    public final m_2 manifestFlowWrapper;
    public final p_2 manifestFlow;
    public final m_2 manifestStateWrapper;
    public final p_2 manifestState;
    public final k player;
    public final k resizeMode;
    public final k sessionManager;
    public final m_2 settingsStateWrapper;
    public final p_2 settingsState;
    public final k settingsStore;
    public final k tokenStore;

    public AppContainer(final Context context) {
        this.context = context;
        String release;
        // A null release becomes empty, so the user agent never contains "null".
        if ((release = Build.VERSION.RELEASE) == null) {
            release = "";
        }
        // Set before any provider exists, because providers read context and userAgent.
        this.userAgent = "Lumora-Player/1.0.4 (5) Android/" + release + " Model/" + f_2.A0(Build.MANUFACTURER + " " + Build.MODEL).toString();
        // Kind per holder: 0 TokenStore, 1 AppPrefs, 2 ApiService, 3 auth client, 4
        // SettingsStoreBase, 5 MediaCache, 6 database, 7 SyncRepository, 8 resize-mode flow.
        this.tokenStore = new k(new ProviderFactory(this, 0));
        this.settingsStore = new k(new ProviderFactory(this, 1));
        this.apiClient = new k(new ProviderFactory(this, 2));
        this.authClient = new k(new ProviderFactory(this, 3));
        this.sessionManager = new k(new ProviderFactory(this, 4));
        this.mediaResizer = new k(new ProviderFactory(this, 5));
        this.database = new k(new ProviderFactory(this, 6));
        this.player = new k(new ProviderFactory(this, 7));
        // manifestState starts as PairingUnpaired and manifestFlow starts as PlayManifest.DEFAULT.
        // setManifest only updates manifestFlow.
        this.manifestState = q_2.a(PairingUnpaired.INSTANCE);
        this.manifestStateWrapper = new m_2(this.manifestState);
        PlayManifest.Companion.getClass();
        this.manifestFlow = q_2.a(PlayManifest.DEFAULT);
        this.manifestFlowWrapper = new m_2(this.manifestFlow);
        this.resizeMode = new k(new ProviderFactory(this, 8));
        this.settingsState = q_2.a(PlayItemContinuation.INSTANCE);
        this.settingsStateWrapper = new m_2(this.settingsState);
    }

    public final SyncRepository getSyncRepository() {
        return (SyncRepository)this.player.getValue();
    }

    public final TokenStore getTokens() {
        return (TokenStore)this.tokenStore.getValue();
    }

    public final void setManifest(final PlayManifest playManifest) {
        h_2.e("manifest", (Object)playManifest);
        this.manifestFlow.c(playManifest);
    }
}
