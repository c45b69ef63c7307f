package com.google.crypto.tink.shaded.protobuf;

/**
 * Stand-in for the protobuf-lite message builder ProtoConverter fills (no protobuf library is in
 * the build): {@code j} is the message being built, f() readies it for a write, c() returns it.
 */
public final class x_2 {
    public final Object j;

    public x_2(Object message) {
        this.j = message;
    }

    public void f() {
    }

    public Object c() {
        return j;
    }
}
