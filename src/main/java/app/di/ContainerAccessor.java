/*
 * Creates the single AppContainer with double-checked locking. A lock-free read of the volatile
 * instance serves the common case. A second read inside synchronized(this) ensures that threads
 * racing on the first call build only one container. That container is always built from the
 * application context.
 */
package app.di;

import android.content.Context;

import p5.h_2;

public final class ContainerAccessor {
    public final AppContainer getInstance(final Context context) {
        h_2.e("context", (Object)context);
        AppContainer appContainer;
        if ((appContainer = AppContainer.instance) == null) {
            synchronized (this) {
                if ((appContainer = AppContainer.instance) == null) {
                    final Context applicationContext = context.getApplicationContext();
                    h_2.d("getApplicationContext(...)", (Object)applicationContext);
                    appContainer = new AppContainer(applicationContext);
                    AppContainer.instance = appContainer;
                }
            }
        }
        return appContainer;
    }

    /**
     * Alias of getInstance.
     */
    public final AppContainer from(final Context context) {
        return getInstance(context);
    }
}
