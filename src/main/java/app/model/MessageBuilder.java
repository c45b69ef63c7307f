/*
 * Holds one message object while it is being filled. j is set once in the constructor, and c()
 * returns that same object.
 */
package app.model;

/**
 * Stand-in for the protobuf-lite message builder ProtoConverter fills (no protobuf library is in
 * the build): {@code j} is the message being built, f() readies it for a write, c() returns it.
 */
public final class MessageBuilder {
    public final Object j;

    public MessageBuilder(Object message) {
        this.j = message;
    }

    public void f() {
    }

    public Object c() {
        return j;
    }
}
