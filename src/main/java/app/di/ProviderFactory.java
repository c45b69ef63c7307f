package app.di;

import android.content.Context;

import app.api.ApiService;
import app.api.HeaderInterceptor;
import app.api.NetworkDefaults;
import app.db.DatabaseCompanion;
import app.playback.MediaCache;
import app.prefs.AppPrefs;
import app.prefs.TokenStore;
import app.session.SettingsStoreBase;
import app.sync2.SyncRepository;

import com.elratro.player.data.db.ElratroDatabase;

import f7.m0_2;
import f7.t0_2;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import m6.n_2;

import n1.q_2;

import o5.a_2;

import p5.h_2;

import p6.o_2;
import p6.p_2;
import p6.r_2;
import p6.u_2;
import p6.v_2;

/**
 * Creates the services that {@link AppContainer} holds lazily; {@code kind} selects which one.
 */
public final class ProviderFactory implements a_2 {
    /**
     * Selects what a() builds: 0 to 7 map to the numbered cases, and any other value falls through
     * to the resize-mode state flow in default.
     */
    public final int kind;
    public final AppContainer container;

    public ProviderFactory(final AppContainer container, final int kind) {
        this.kind = kind;
        this.container = container;
    }

    /**
     * Builds a new object on each call. Only case 6 hands back a stored instance.
     */
    @Override
    public final Object a() {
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
                final n_2 json2 = NetworkDefaults.json;
                final TokenStore tokens2 = this.container.getTokens();
                final String userAgent2 = this.container.userAgent;
                h_2.e("tokens", tokens2);
                h_2.e("userAgent", userAgent2);
                final c7.b_2 interceptor = new c7.b_2();
                final u_2 clientBuilder = new u_2();
                final TimeUnit seconds2 = TimeUnit.SECONDS;
                h_2.e("unit", seconds2);
                // The API client uses 10, 15 and 20 seconds for s, t and r. The auth client in
                // case 3 uses 15 s, 60 s and 0 ms for the same fields.
                clientBuilder.s = q6.b_2.b(10L, seconds2);
                h_2.e("unit", seconds2);
                clientBuilder.t = q6.b_2.b(15L, seconds2);
                h_2.e("unit", seconds2);
                clientBuilder.r = q6.b_2.b(20L, seconds2);
                final HeaderInterceptor headerInterceptor = new HeaderInterceptor(tokens2, userAgent2);
                final ArrayList interceptors = clientBuilder.c;
                // The header interceptor goes into the list before c7.b_2, so it always sits ahead
                // of it.
                interceptors.add(headerInterceptor);
                interceptors.add(interceptor);
                clientBuilder.f = true;
                final v_2 client = new v_2(clientBuilder);
                final ArrayList converterFactories = new ArrayList<>();
                final ArrayList callAdapterFactories = new ArrayList<>();
                final o_2 urlBuilder = new o_2();
                // The base URL must end in "/". Without the slash the last path segment is not
                // empty and the check below throws.
                urlBuilder.c(null, "https://lumora.example/");
                final p_2 baseUrl = urlBuilder.a();
                final ArrayList pathSegments = baseUrl.f;
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                }
                final n_2 converterJson = NetworkDefaults.json;
                final Pattern mediaTypePattern = r_2.d;
                final r_2 contentType = z1.a_2.v("application/json");
                h_2.e("<this>", converterJson);
                final a0.b_2 contentConverter = new a0.b_2(converterJson);
                converterFactories.add(new g7.a_2(contentType, contentConverter));
                final f7.a_2 platformExecutor = m0_2.a;
                final f7.b_2 platform = m0_2.c;
                // Any call adapter factories given here come before the platform defaults. This
                // list is empty, so only the defaults remain.
                final ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
                final List defaultAdapterFactories = platform.a(platformExecutor);
                adapterFactories.addAll(defaultAdapterFactories);
                final List defaultConverterFactories = platform.b();
                final int size = defaultConverterFactories.size();
                // Room for the leading f7.c_2, the JSON converter and the platform defaults. With
                // two defaults that gives 1 + 1 + 2 = 4.
                final int capacity = converterFactories.size() + 1 + size;
                final ArrayList allConverterFactories = new ArrayList<>(capacity);
                // Retrofit tries converter factories in list order. That order is f7.c_2(0) first,
                // then JSON, then the platform defaults.
                allConverterFactories.add(new f7.c_2(0));
                allConverterFactories.addAll(converterFactories);
                allConverterFactories.addAll(defaultConverterFactories);
                final List unmodifiableConverters = Collections.unmodifiableList(allConverterFactories);
                final List unmodifiableAdapters = Collections.unmodifiableList(adapterFactories);
                defaultAdapterFactories.size();
                final p4.d_2 retrofit = new p4.d_2(client, baseUrl, unmodifiableConverters, unmodifiableAdapters);
                // Create the API interface proxy by interface type.
                if (!ApiService.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                // Walks ApiService and every interface it extends, breadth first. If any of them
                // declares type parameters, it is rejected and the message names both types.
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
                    Collections.addAll(deque, candidate.getInterfaces());
                }
                // Every call on the returned ApiService goes to t0_2, which holds the built
                // retrofit object.
                final Object proxy = Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                        new Class[] { ApiService.class }, new t0_2(retrofit));
                h_2.d("create(...)", proxy);
                return (ApiService) proxy;
            }
            case 3: {
                final n_2 json3 = NetworkDefaults.json;
                final TokenStore tokens3 = this.container.getTokens();
                final String userAgent3 = this.container.userAgent;
                h_2.e("tokens", tokens3);
                h_2.e("userAgent", userAgent3);
                // This client carries only the header interceptor. c7.b_2 is not added here,
                // unlike the API client.
                final u_2 u2 = new u_2();
                TimeUnit seconds3 = TimeUnit.SECONDS;
                h_2.e("unit", seconds3);
                u2.s = q6.b_2.b(15L, seconds3);
                h_2.e("unit", seconds3);
                u2.t = q6.b_2.b(60L, seconds3);
                seconds3 = TimeUnit.MILLISECONDS;
                h_2.e("unit", seconds3);
                u2.r = q6.b_2.b(0L, seconds3);
                u2.c.add(new HeaderInterceptor(tokens3, userAgent3));
                u2.f = true;
                return new v_2(u2);
            }
            case 4: {
                // Getting these three values also creates the API client, auth client and prefs if
                // they have not been built yet.
                return new SettingsStoreBase(this.container.context, (ApiService) this.container.apiClient.getValue(), (v_2) this.container.authClient.getValue(), (AppPrefs) this.container.settingsStore.getValue());
            }
            case 5: {
                return new MediaCache(this.container.context, (v_2) this.container.authClient.getValue());
            }
            case 6: {
                // Single shared Room database instance.
                final DatabaseCompanion companion = ElratroDatabase.Companion;
                final Context context2 = this.container.context;
                companion.getClass();
                ElratroDatabase elratroDatabase;
                // Double-checked locking on the companion. The second read inside the lock keeps
                // two threads from both building the database.
                if ((elratroDatabase = ElratroDatabase.instance) == null) {
                    synchronized (companion) {
                        if ((elratroDatabase = ElratroDatabase.instance) == null) {
                            // The application context is used so the shared database never holds
                            // on to the caller's shorter-lived context.
                            final Context applicationContext = context2.getApplicationContext();
                            h_2.d("getApplicationContext(...)", applicationContext);
                            final n1.o_2 databaseBuilder = n1.d_2.a(applicationContext, ElratroDatabase.class, "lumora.db");
                            databaseBuilder.l = false;
                            databaseBuilder.m = true;
                            final q_2 built = databaseBuilder.b();
                            ElratroDatabase.instance = (ElratroDatabase) built;
                            elratroDatabase = (ElratroDatabase) built;
                        }
                    }
                }
                return elratroDatabase;
            }
            case 7: {
                final Context context3 = this.container.context;
                final ApiService apiService2 = (ApiService) this.container.apiClient.getValue();
                final TokenStore tokenStore2 = this.container.getTokens();
                final AppPrefs settingsStore = (AppPrefs) this.container.settingsStore.getValue();
                // Getting the DAO forces the shared database to be created on first use.
                final p4.d_2 itemDao = ((ElratroDatabase) this.container.database.getValue()).itemDao();
                final MediaCache mediaCache = (MediaCache) this.container.mediaResizer.getValue();
                return new SyncRepository(context3, apiService2, tokenStore2, settingsStore, itemDao, mediaCache);
            }
            default: {
                // State flow seeded with the stored video resize mode.
                return b6.q_2.a(((AppPrefs) this.container.settingsStore.getValue()).preferences.getInt("video_resize_mode", 0));
            }
        }
    }
}
