/*
 * A DTO deserializer calls x in a loop to learn which element comes next, reads that element with
 * the matching typed call, and ends with k once x reports completion. Every call is forwarded
 * unchanged.
 */
package k6;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * The DTO deserializers' view of kotlinx.serialization's CompositeDecoder under the member names
 * they call; it wraps the decoder that Decoder.beginStructure returns and hands each call on.
 */
public class CompositeDecoder {
    private final kotlinx.serialization.encoding.CompositeDecoder decoder;

    public CompositeDecoder(kotlinx.serialization.encoding.CompositeDecoder decoder) {
        this.decoder = decoder;
    }

    /**
     * Returns the next element index, or the library's DECODE_DONE (-1) when the structure has no
     * more elements.
     */
    public final int x(SerialDescriptor descriptor) {
        return decoder.decodeElementIndex(descriptor);
    }

    public final boolean s(SerialDescriptor descriptor, int index) {
        return decoder.decodeBooleanElement(descriptor, index);
    }

    public final int m(SerialDescriptor descriptor, int index) {
        return decoder.decodeIntElement(descriptor, index);
    }

    public final long j(SerialDescriptor descriptor, int index) {
        return decoder.decodeLongElement(descriptor, index);
    }

    public final String v(SerialDescriptor descriptor, int index) {
        return decoder.decodeStringElement(descriptor, index);
    }

    /**
     * previousValue is handed on so the decoder can merge into an element read earlier; z below is
     * the same call for elements that may be null.
     */
    public final Object B(SerialDescriptor descriptor, int index, DeserializationStrategy deserializer, Object previousValue) {
        return decoder.decodeSerializableElement(descriptor, index, deserializer, previousValue);
    }

    public final Object z(SerialDescriptor descriptor, int index, DeserializationStrategy deserializer, Object previousValue) {
        return decoder.decodeNullableSerializableElement(descriptor, index, deserializer, previousValue);
    }

    /**
     * Closes the structure opened by beginStructure; it is called once, after x reports
     * completion.
     */
    public final void k(SerialDescriptor descriptor) {
        decoder.endStructure(descriptor);
    }
}
