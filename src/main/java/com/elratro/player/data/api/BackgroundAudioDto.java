/*
 * Holds a pair of required strings, url and kind, with the kotlinx.serialization serializer that
 * reads and writes them. $serializer.deserialize reads fields by index into locals, records each
 * one in a bit mask and passes the mask to the three-argument constructor, which refuses to build
 * an object missing either field. serialize writes url and kind in index order. The static
 * descriptor, built once in the $serializer static block, fixes the names and indexes that
 * deserialize, serialize and the constructor's mask all depend on.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.UnknownFieldException;

import k6.CompositeDecoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import l6.h1_2;
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import app.json.p_2;

import p5.h_2;

@kotlinx.serialization.Serializable
public final class BackgroundAudioDto {
    public static final BackgroundAudioDto.Companion Companion = new BackgroundAudioDto.Companion();
    public final String url;
    public final String kind;

    // Used by the generated serializer; seen1 is a bitmask of the decoded fields.
    public BackgroundAudioDto(String url, String kind, int seen1) {
        // Mask 3 means bit 1 (url) and bit 2 (kind) are both set. With only url decoded, seen1 is
        // 1, 1 & 3 = 1, and this branch runs; after the u0_2.f call the throw stops construction,
        // so no object is returned with unset fields.
        if(3 != (seen1 & 3)) {
            u0_2.f(seen1, 3, BackgroundAudioDto.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final String toString() {
        return "BackgroundAudioDto(url=" + this.url + ", kind=" + this.kind + ")";
    }

    @Override
    public final int hashCode() {
        // 0x1F is 31, so url "a" (hash 97) and kind "b" (hash 98) give 97 * 31 + 98 = 3105, while
        // swapping them gives 98 * 31 + 97 = 3135. Both fields are dereferenced directly and must
        // be non-null.
        return this.url.hashCode() * 0x1F + this.kind.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof BackgroundAudioDto)) {
            return false;
        }
        if(!h_2.a(this.url, ((BackgroundAudioDto)other).url)) {
            return false;
        }
        return h_2.a(this.kind, ((BackgroundAudioDto)other).kind);
    }

    public static final class $serializer implements z_2 {
        public static final BackgroundAudioDto.$serializer INSTANCE = new BackgroundAudioDto.$serializer();
        private static final SerialDescriptor descriptor;

        static {
            // deserialize and serialize use index 0 for url and 1 for kind, the same order in
            // which the names are passed to l below, with 2 as the element count.
            w0_2 generatedDescriptor = new w0_2("com.elratro.player.data.api.BackgroundAudioDto", INSTANCE, 2);
            generatedDescriptor.l("url", false);
            generatedDescriptor.l("kind", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{h1_2.a, h1_2.a};
        }

        @Override
        public final BackgroundAudioDto deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder compositeDecoder = new CompositeDecoder(decoder.beginStructure(serialDesc));
            int decoding = 1;
            int seen = 0;
            String url = null;
            String kind = null;
            // Index -1 ends the loop, 0 and 1 fill url and kind and set bits 1 and 2, and any
            // other index throws UnknownFieldException. Fields may arrive in any order; a repeated
            // key overwrites the earlier value and leaves the mask unchanged.
            while(decoding != 0) {
                int index = compositeDecoder.x(serialDesc);
                if(index == -1) {
                    decoding = 0;
                }
                else if(index == 0) {
                    url = compositeDecoder.v(serialDesc, 0);
                    seen |= 1;
                }
                else {
                    if(index != 1) {
                        throw new UnknownFieldException(index);
                    }
                    kind = compositeDecoder.v(serialDesc, 1);
                    seen |= 2;
                }
            }
            // The structure is ended before the constructor runs its required-field check, so a
            // missing field is reported by the constructor rather than by the loop.
            compositeDecoder.k(serialDesc);
            return new BackgroundAudioDto(url, kind, seen);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return BackgroundAudioDto.$serializer.descriptor;
        }

        public final void serialize(Encoder encoder, BackgroundAudioDto backgroundAudioDto) {
            h_2.e("encoder", encoder);
            h_2.e("value", backgroundAudioDto);
            SerialDescriptor serialDesc = this.getDescriptor();
            p_2 compositeEncoder = new p_2(encoder.beginStructure(serialDesc));
            compositeEncoder.x(serialDesc, 0, backgroundAudioDto.url);
            compositeEncoder.x(serialDesc, 1, backgroundAudioDto.kind);
            compositeEncoder.y(serialDesc);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        // Untyped entry point of the serializer interface.
        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (BackgroundAudioDto) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return BackgroundAudioDto.$serializer.INSTANCE;
        }
    }

}
