package i7;

import timber.log.Timber;

/** Shim for the shrunk name of timber.log.Timber: {@code b_2.a} is the Forest, a/c/e/f are d/i/w/w(t). */
public final class b_2 {
    public static final b_2 a = new b_2();

    private b_2() {
    }

    public void a(String message, Object... args) {
        Timber.Forest.d(message, args);
    }

    public void c(String message, Object... args) {
        Timber.Forest.i(message, args);
    }

    public void e(String message, Object... args) {
        Timber.Forest.w(message, args);
    }

    public void f(Throwable t, String message, Object... args) {
        Timber.Forest.w(t, message, args);
    }
}
