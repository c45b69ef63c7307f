/*
 * Holds a playlist reference made of a numeric id and a name, and converts it to and from a
 * structure with the keys "id" and "name" through the nested $serializer, which
 * Companion.serializer() returns. deserialize collects each field and a bitmask of the fields it
 * saw, then passes both to the masked constructor, which accepts the object only when both bits
 * are set. serialize writes both fields every time, id first. equals, hashCode and toString all
 * use the same two fields.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import k6.CompositeDecoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import l6.h1_2;
import kotlinx.serialization.internal.LongSerializer;
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import app.json.p_2;

import p5.h_2;

@Serializable
public final class PlaylistRefDto {
    public static final Companion Companion = new Companion();
    public final long playlistId;
    public final String name;

    // Used by the serializer; each bit of seenMask marks a field that was present.
    public PlaylistRefDto(String name, int seenMask, long playlistId) {
        // Bit 1 is id and bit 2 is name. Input carrying only a name gives seenMask 2, and 2 & 3 =
        // 2 fails the check, so construction stops in u0_2.f or in the throw after it.
        if (3 != (seenMask & 3)) {
            u0_2.f(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.playlistId = playlistId;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaylistRefDto)) {
            return false;
        }
        PlaylistRefDto playlistRefDto = (PlaylistRefDto) obj;
        if (this.playlistId != playlistRefDto.playlistId) {
            return false;
        }
        if (!h_2.a(this.name, playlistRefDto.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 * hash(id) + hash(name), covering the same two fields that equals
        // compares.
        int hash = Long.hashCode(this.playlistId) * 31;
        return this.name.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "PlaylistRefDto(id=" + this.playlistId + ", name=" + this.name + ")";
    }

    public static final class $serializer implements z_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // The order of names given to l fixes index 0 as "id" and index 1 as "name".
            // deserialize and serialize use those same indexes.
            w0_2 serialDescriptor = new w0_2("com.elratro.player.data.api.PlaylistRefDto", INSTANCE, 2);
            serialDescriptor.l("id", false);
            serialDescriptor.l("name", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            // Slot order follows the descriptor indexes: the long serializer for id, then h1_2.a
            // for name.
            return new KSerializer[]{LongSerializer.INSTANCE, h1_2.a};
        }

        @Override
        public final PlaylistRefDto deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = new CompositeDecoder(decoder.beginStructure(descriptor));
            long playlistId = 0L;
            String name = null;
            int reading = 1;
            int seenMask = 0;
            // Each returned index selects one field and sets its bit in seenMask. The value -1
            // ends the loop, and any other number raises UnknownFieldException.
            while (reading != 0) {
                int index = input.x(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        name = input.v(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    playlistId = input.j(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            // input.k runs after the loop and before construction, so the required-field check
            // happens only once every index has been read.
            input.k(descriptor);
            return new PlaylistRefDto(name, seenMask, playlistId);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, PlaylistRefDto playlistRefDto) {
            h_2.e("encoder", encoder);
            h_2.e("value", playlistRefDto);
            SerialDescriptor descriptor = $serializer.descriptor;
            p_2 output = new p_2(encoder.beginStructure(descriptor));
            output.u(descriptor, 0, playlistRefDto.playlistId);
            output.x(descriptor, 1, playlistRefDto.name);
            output.y(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (PlaylistRefDto) obj);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
