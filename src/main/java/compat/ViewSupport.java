/*
 * One static map with weakly held keys, so its entries go away with their keys; the class has no
 * instances.
 */
package compat;

import java.util.WeakHashMap;

/** ViewCompat's static view map (private in androidx.core), left behind as a class-init read. */
public final class ViewSupport {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewSupport() {
    }
}
