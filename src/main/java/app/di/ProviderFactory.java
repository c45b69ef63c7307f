/*
 * Function passed to Kotlin's lazy: invoke() builds the object for its kind and fetches its
 * dependencies through the container's getters, so each dependency is itself built on demand and
 * then shared. Kinds 2 and 3 build two OkHttp clients with the same header interceptor but
 * different timeouts. Kinds 4, 5 and 7 use those clients, and kind 6 returns the Room database
 * kept in a static field. Because lazy uses its synchronized mode by default, each kind's invoke
 * runs once per container even when several threads ask at once.
 */
package app.di;

import android.content.Context;

import app.api.ApiService;
import app.api.HeaderInterceptor;
import app.api.NetworkDefaults;
import dao.DatabaseCompanion;
import app.playback.MediaCache;
import prefs.AppPrefs;
import app.prefs.TokenStore;
import app.sync2.SyncRepository;
import app.update.ApkUpdater;

import androidx.room.Room;

import com.elratro.player.data.db.ElratroDatabase;

import dao.ItemDatabase;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.Json;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import p5.h_2;

import retrofit2.Retrofit;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

/**
 * Creates the services that {@link AppContainer} holds lazily; {@code kind} selects which one.
 */
public final class ProviderFactory implements Function0 {
    /**
     * Chooses the product: 0 to 7 as listed in AppContainer's constructor, while any other value,
     * including 8, falls to the default branch and yields the resize-mode flow.
     */
    public final int kind;
    public final AppContainer container;

    public ProviderFactory(final AppContainer container, final int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final Context context = this.container.context;
                return new TokenStore(context);
            }
            case 1: {
                return new AppPrefs(this.container.context);
            }
            case 2: {
                // Builds the ApiService through Retrofit over its own OkHttp client.
                final Json json2 = NetworkDefaults.json;
                // getTokens may itself build the TokenStore at this point.
                final TokenStore tokens2 = this.container.getTokens();
                final String userAgent2 = this.container.userAgent;
                h_2.e("tokens", tokens2);
                h_2.e("userAgent", userAgent2);
                final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                final TimeUnit seconds2 = TimeUnit.SECONDS;
                h_2.e("unit", seconds2);
                // The API client uses 10, 15 and 20 seconds for connect, read and call timeouts.
                // The auth client in case 3 uses 15 s, 60 s and 0 ms for the same fields.
                clientBuilder.connectTimeout(10L, seconds2);
                h_2.e("unit", seconds2);
                clientBuilder.readTimeout(15L, seconds2);
                h_2.e("unit", seconds2);
                clientBuilder.callTimeout(20L, seconds2);
                // Added through the interceptors() list, which has the same effect as
                // addInterceptor in case 3, so it runs as an application interceptor.
                final HeaderInterceptor headerInterceptor = new HeaderInterceptor(tokens2, userAgent2);
                final List interceptors = clientBuilder.interceptors();
                interceptors.add(headerInterceptor);
                // With a 20 s call timeout, every retry and redirect must finish within that
                // single 20 s window, since OkHttp's call timeout spans the whole call.
                clientBuilder.retryOnConnectionFailure(true);
                final OkHttpClient client = clientBuilder.build();
                // The base URL comes from the api_base_url setting; it must end in "/" (Retrofit
                // checks that).
                final String baseUrl = this.container.getPrefs().getPrefs().getString("api_base_url", "https://lumora.example/");
                final Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                        .addConverterFactory(KotlinSerializationConverterFactory.create(json2, MediaType.get("application/json")))
                        .build();
                // Create the API interface proxy by interface type.
                if (!ApiService.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                final ArrayDeque deque = new ArrayDeque<>(1);
                deque.add(ApiService.class);
                while (!deque.isEmpty()) {
                    final Class candidate = (Class) deque.removeFirst();
                    if (candidate.getTypeParameters().length != 0) {
                        final StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                        sb.append(candidate.getName());
                        if (candidate != ApiService.class) {
                            sb.append(" which is an interface of ");
                            sb.append(ApiService.class.getName());
                        }
                        throw new IllegalArgumentException(sb.toString());
                    }
                    // Queues the super-interfaces of the current candidate; an interface reached
                    // along two paths is simply checked twice.
                    Collections.addAll(deque, candidate.getInterfaces());
                }
                // Returns a proxy whose request and response bodies go through the JSON converter
                // with media type application/json.
                final ApiService proxy = retrofit.create(ApiService.class);
                h_2.d("create(...)", proxy);
                return proxy;
            }
            case 3: {
                final TokenStore tokens3 = this.container.getTokens();
                final String userAgent3 = this.container.userAgent;
                h_2.e("tokens", tokens3);
                h_2.e("userAgent", userAgent3);
                // This client, too, carries only the header interceptor.
                final OkHttpClient.Builder u2 = new OkHttpClient.Builder();
                TimeUnit seconds3 = TimeUnit.SECONDS;
                h_2.e("unit", seconds3);
                u2.connectTimeout(15L, seconds3);
                h_2.e("unit", seconds3);
                u2.readTimeout(60L, seconds3);
                seconds3 = TimeUnit.MILLISECONDS;
                h_2.e("unit", seconds3);
                // A call timeout of 0 turns off the overall limit, so long media and APK downloads
                // are bounded only by the 15 s connect timeout and the 60 s timeout on each read.
                u2.callTimeout(0L, seconds3);
                u2.addInterceptor(new HeaderInterceptor(tokens3, userAgent3));
                u2.retryOnConnectionFailure(true);
                return u2.build();
            }
            case 4: {
                // The updater receives both the API client and the download client; asking for
                // them here builds them if they do not exist yet.
                return new ApkUpdater(this.container.context, this.container.getApi(), this.container.getHttpClient(), this.container.getPrefs());
            }
            case 5: {
                return new MediaCache(this.container.context, this.container.getHttpClient());
            }
            case 6: {
                // Single shared Room database instance.
                final DatabaseCompanion companion = ElratroDatabase.Companion;
                final Context context2 = this.container.context;
                companion.getClass();
                ElratroDatabase elratroDatabase;
                // Double-checked singleton on ElratroDatabase.instance, locked on the companion
                // object, so concurrent first requests end up with one database built from the
                // application context.
                if ((elratroDatabase = ElratroDatabase.instance) == null) {
                    synchronized (companion) {
                        if ((elratroDatabase = ElratroDatabase.instance) == null) {
                            final Context applicationContext = context2.getApplicationContext();
                            h_2.d("getApplicationContext(...)", applicationContext);
                            // With fallbackToDestructiveMigration, a schema version change that
                            // has no migration makes Room drop and recreate the tables, losing the
                            // stored rows.
                            final ElratroDatabase built = Room.databaseBuilder(applicationContext, ElratroDatabase.class, "lumora.db")
                                    .fallbackToDestructiveMigration().build();
                            ElratroDatabase.instance = (ElratroDatabase) built;
                            elratroDatabase = (ElratroDatabase) built;
                        }
                    }
                }
                return elratroDatabase;
            }
            case 7: {
                final Context context3 = this.container.context;
                // Reads the Lazy holders directly instead of the getters; the result is the same
                // shared instances.
                final ApiService apiService2 = (ApiService) this.container.apiClient.getValue();
                final TokenStore tokenStore2 = this.container.getTokens();
                final AppPrefs settingsStore = (AppPrefs) this.container.settingsStore.getValue();
                final ItemDatabase itemDao = this.container.getDatabase().itemDao();
                final MediaCache mediaCache = (MediaCache) this.container.mediaResizer.getValue();
                return new SyncRepository(context3, apiService2, tokenStore2, settingsStore, itemDao, mediaCache);
            }
            default: {
                // State flow seeded with the stored video resize mode.
                return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(this.container.getPrefs().getPrefs().getInt("video_resize_mode", 0));
            }
        }
    }
}
