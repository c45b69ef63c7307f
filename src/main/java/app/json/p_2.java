/*
 * A thin wrapper that forwards every call to a kotlinx.serialization CompositeEncoder while one
 * object is being written, between beginStructure and y. Each method passes its arguments through
 * unchanged and returns what the encoder returns. Only t reorders its arguments before forwarding.
 */
package app.json;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;

/**
 * The DTO serializers' view of kotlinx.serialization's CompositeEncoder under the member names
 * they call; it wraps the encoder that Encoder.beginStructure returns and hands each call on.
 * {@code t} keeps the callers' order (index, value, descriptor).
 */
public final class p_2 {
    /**
     * The encoder for a single structure. The wrapper neither opens nor closes it except by
     * forwarding y.
     */
    private final CompositeEncoder encoder;

    public p_2(CompositeEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * Callers skip writing an element that still holds its default value when this returns false.
     */
    public boolean z(SerialDescriptor descriptor, int index) {
        return encoder.shouldEncodeElementDefault(descriptor, index);
    }

    public void q(SerialDescriptor descriptor, int index, boolean value) {
        encoder.encodeBooleanElement(descriptor, index, value);
    }

    /**
     * The descriptor comes last in this method's parameters and is moved to the front for
     * encodeIntElement.
     */
    public void t(int index, int value, SerialDescriptor descriptor) {
        encoder.encodeIntElement(descriptor, index, value);
    }

    public void u(SerialDescriptor descriptor, int index, long value) {
        encoder.encodeLongElement(descriptor, index, value);
    }

    public void x(SerialDescriptor descriptor, int index, String value) {
        encoder.encodeStringElement(descriptor, index, value);
    }

    public void w(SerialDescriptor descriptor, int index, SerializationStrategy serializer, Object value) {
        encoder.encodeSerializableElement(descriptor, index, serializer, value);
    }

    /**
     * The nullable variant: a null value is handed to the encoder as null instead of to the
     * serializer.
     */
    public void v(SerialDescriptor descriptor, int index, SerializationStrategy serializer, Object value) {
        encoder.encodeNullableSerializableElement(descriptor, index, serializer, value);
    }

    /**
     * Closes the object. Call it once, after the last element, and encode nothing through this
     * wrapper afterwards.
     */
    public void y(SerialDescriptor descriptor) {
        encoder.endStructure(descriptor);
    }
}
