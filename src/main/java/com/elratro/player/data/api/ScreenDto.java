/*
 * Represents a screen size as integer width and height, converted to and from the keys "w" and
 * "h", both required. The public two-argument constructor builds values directly. deserialize
 * instead collects a bitmask of the fields it read and passes it to the masked constructor, which
 * accepts the object only when both bits are set. serialize always writes both values. RegisterReq
 * carries this type as its optional screen field.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import k6.CompositeDecoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.IntSerializer;
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import app.json.p_2;

import p5.h_2;

@Serializable
public final class ScreenDto {
    public static final Companion Companion = new Companion();
    public final int width;
    public final int height;

    // Used by the serializer; both fields are required.
    public ScreenDto(int seenMask, int width, int height) {
        // Width sets bit 1 and height sets bit 2. Input with only "w" yields mask 1, so
        // construction stops in u0_2.f or in the throw after it.
        if (3 != (seenMask & 3)) {
            u0_2.f(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenDto)) {
            return false;
        }
        ScreenDto screenDto = (ScreenDto) obj;
        if (this.width != screenDto.width) {
            return false;
        }
        // Both fields are primitive ints, so the comparison needs no null handling.
        return this.height == screenDto.height;
    }

    @Override
    public final int hashCode() {
        // Example: width 1920 and height 1080 give 1920 * 31 + 1080 = 60600.
        int hash = Integer.hashCode(this.width) * 31;
        return Integer.hashCode(this.height) + hash;
    }

    @Override
    public final String toString() {
        return "ScreenDto(w=" + this.width + ", h=" + this.height + ")";
    }

    public ScreenDto(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static final class $serializer implements z_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            w0_2 serialDescriptor = new w0_2("com.elratro.player.data.api.ScreenDto", INSTANCE, 2);
            serialDescriptor.l("w", false);
            serialDescriptor.l("h", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer[] serializers = new KSerializer[2];
            // Puts the same int serializer in both slots, matching index 0 for "w" and index 1 for
            // "h".
            serializers[1] = serializers[0] = IntSerializer.INSTANCE;
            return serializers;
        }

        @Override
        public final ScreenDto deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = new CompositeDecoder(decoder.beginStructure(descriptor));
            int reading = 1;
            int seenMask = 0;
            // Zero is only a placeholder. A missing field is caught by the mask check, so an
            // absent field is never accepted as a decoded 0.
            int width = 0;
            int height = 0;
            while (reading != 0) {
                // An index of -1 ends the loop, 0 and 1 select width and height, and any other
                // number raises UnknownFieldException.
                int index = input.x(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        height = input.m(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    width = input.m(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            input.k(descriptor);
            return new ScreenDto(seenMask, width, height);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, ScreenDto screenDto) {
            h_2.e("encoder", encoder);
            h_2.e("value", screenDto);
            SerialDescriptor descriptor = $serializer.descriptor;
            p_2 output = new p_2(encoder.beginStructure(descriptor));
            // Both sizes are written every time with no default check: width at index 0, then
            // height at index 1.
            output.t(0, screenDto.width, descriptor);
            output.t(1, screenDto.height, descriptor);
            output.y(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (ScreenDto) obj);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
