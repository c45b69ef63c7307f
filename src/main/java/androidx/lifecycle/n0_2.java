package androidx.lifecycle;

/** MainActivity's short name for the lifecycle scope of an owner. */
public final class n0_2 {

    private n0_2() {
    }

    public static LifecycleCoroutineScope b(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
