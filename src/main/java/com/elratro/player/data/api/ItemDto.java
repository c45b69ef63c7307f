/*
 * Describes one item with eight required fields: a long id, a long size, an int duration and five
 * strings. It converts the item to and from kotlinx.serialization formats. The nested $serializer
 * reads elements in any order, sets one mask bit per element, and passes the mask to the
 * constructor. The constructor refuses to build the item unless all eight bits are set. Writing
 * emits all eight fields unconditionally in index order, and equals and hashCode cover the same
 * eight fields, so equal items hash equally.
 */
package com.elratro.player.data.api;

import app.sync.Hashing;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import k6.CompositeDecoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import l6.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import l6.PluginGeneratedSerialDescriptor;
import l6.StringSerializer;
import l6.u0_2;

import app.json.p_2;

import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class ItemDto {
    public static final Companion Companion = new Companion();
    public final int durationSec;
    public final long id;

    public final String kind;

    public final String mimeType;
    public final long sizeBytes;

    public final String type;

    public final String url;

    // All eight fields are required; a missing one is reported as an error.
    public ItemDto(int mask, long id, String kind, String type, String url, String hash, String mimeType, int durationSec, long sizeBytes) {
        // 255 is the low eight bits, one per element. Example: a record lacking sizeBytes decodes
        // with mask 127, and 127 differs from 255, so this branch runs; it ends in a throw, so no
        // object is returned with unset fields.
        if (255 != (mask & 255)) {
            u0_2.f(mask, 255, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.kind = kind;
        this.type = type;
        this.url = url;
        this.hash = hash;
        this.mimeType = mimeType;
        this.durationSec = durationSec;
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final String toString() {
        // Fields are appended in constructor-parameter order; sizeBytes and the closing
        // parenthesis are handed to Hashing.appendAndBuild, whose result is returned.
        long id = this.id;
        String kind = this.kind;
        String type = this.type;
        String url = this.url;
        String hash = this.hash;
        String mimeType = this.mimeType;
        int durationSec = this.durationSec;
        long sizeBytes = this.sizeBytes;
        StringBuilder sb = new StringBuilder("ItemDto(id=");
        sb.append(id);
        sb.append(", kind=");
        sb.append(kind);
        sb.append(", type=");
        sb.append(type);
        sb.append(", url=");
        sb.append(url);
        sb.append(", hash=");
        sb.append(hash);
        sb.append(", mimeType=");
        sb.append(mimeType);
        sb.append(", durationSec=");
        sb.append(durationSec);
        sb.append(", sizeBytes=");
        return Hashing.appendAndBuild(sb, sizeBytes, ")");
    }

    /**
     * Declared apart from the other fields but set in the constructor and covered by equals,
     * hashCode and toString like them.
     */
    public final String hash;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ItemDto)) {
            return false;
        }
        ItemDto itemDto = (ItemDto) other;
        // Primitives are compared with == and strings through Intrinsics.areEqual; the && chain
        // stops at the first mismatch, starting with id.
        return this.id == itemDto.id && Intrinsics.areEqual(this.kind, itemDto.kind) && Intrinsics.areEqual(this.type, itemDto.type) && Intrinsics.areEqual(this.url, itemDto.url) && Intrinsics.areEqual(this.hash, itemDto.hash) && Intrinsics.areEqual(this.mimeType, itemDto.mimeType) && this.durationSec == itemDto.durationSec && this.sizeBytes == itemDto.sizeBytes;
    }

    @Override
    public final int hashCode() {
        // Starts from id's hash times 31, feeds kind, type, url, hash and mimeType in turn through
        // Hashing.combine with factor 31, adds durationSec's hash, multiplies by 31, and finally
        // adds sizeBytes's hash, following the same field order as equals.
        return Long.hashCode(this.sizeBytes) + (Integer.hashCode(this.durationSec) + Hashing.combine(Hashing.combine(Hashing.combine(Hashing.combine(Hashing.combine(Long.hashCode(this.id) * 31, 31, this.kind), 31, this.type), 31, this.url), 31, this.hash), 31, this.mimeType)) * 31;
    }

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE = new $serializer();

        private static final SerialDescriptor descriptor;

        static {
            // Indices 0 to 7 follow this name order and must stay aligned with childSerializers,
            // the switch in deserialize, the writes in serialize and the 255 check. Every element
            // here is registered with false, while HeartbeatRes and ManifestRes register all of
            // theirs with true.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.elratro.player.data.api.ItemDto", INSTANCE, 8);
            pluginGeneratedSerialDescriptor.l("id", false);
            pluginGeneratedSerialDescriptor.l("kind", false);
            pluginGeneratedSerialDescriptor.l("type", false);
            pluginGeneratedSerialDescriptor.l("url", false);
            pluginGeneratedSerialDescriptor.l("hash", false);
            pluginGeneratedSerialDescriptor.l("mimeType", false);
            pluginGeneratedSerialDescriptor.l("durationSec", false);
            pluginGeneratedSerialDescriptor.l("sizeBytes", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
        private $serializer() {
        }

        @Override 
        public final KSerializer[] childSerializers() {
            KSerializer stringSerializer = StringSerializer.a;
            // None of the five string slots is wrapped with getNullable; id and sizeBytes use
            // LongSerializer and durationSec uses IntSerializer.
            return new KSerializer[]{LongSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, IntSerializer.INSTANCE, LongSerializer.INSTANCE};
        }

        @Override 
        public final ItemDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder compositeDecoder = new CompositeDecoder(decoder.beginStructure(serialDescriptor));
            boolean decoding = true;
            // These zero and null starting values are placeholders; the constructor's mask check
            // stops any of them from surviving when its element is missing.
            int mask = 0;
            int durationSec = 0;
            long id = 0;
            long sizeBytes = 0;
            String kind = null;
            String type = null;
            String url = null;
            String hash = null;
            String mimeType = null;
            while (decoding) {
                int index = compositeDecoder.x(serialDescriptor);
                // Each case sets bit 1 << index, from 1 for id up to 128 for sizeBytes; a repeated
                // element overwrites the local and sets the same bit again. -1 ends the loop, and
                // any other index throws UnknownFieldException.
                switch (index) {
                    case -1:
                        decoding = false;
                        continue;
                    case 0:
                        id = compositeDecoder.j(serialDescriptor, 0);
                        mask |= 1;
                        continue;
                    case 1:
                        kind = compositeDecoder.v(serialDescriptor, 1);
                        mask |= 2;
                        continue;
                    case 2:
                        type = compositeDecoder.v(serialDescriptor, 2);
                        mask |= 4;
                        continue;
                    case 3:
                        url = compositeDecoder.v(serialDescriptor, 3);
                        mask |= 8;
                        continue;
                    case 4:
                        hash = compositeDecoder.v(serialDescriptor, 4);
                        mask |= 16;
                        continue;
                    case 5:
                        mimeType = compositeDecoder.v(serialDescriptor, 5);
                        mask |= 32;
                        continue;
                    case 6:
                        durationSec = compositeDecoder.m(serialDescriptor, 6);
                        mask |= 64;
                        continue;
                    case 7:
                        sizeBytes = compositeDecoder.j(serialDescriptor, 7);
                        mask |= 128;
                        continue;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            compositeDecoder.k(serialDescriptor);
            return new ItemDto(mask, id, kind, type, url, hash, mimeType, durationSec, sizeBytes);
        }

        @Override 
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override 
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (ItemDto) obj);
        }

        @Override 
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        public final void serialize(Encoder encoder, ItemDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = descriptor;
            p_2 compositeEncoder = new p_2(encoder.beginStructure(serialDescriptor));
            // No default test guards these writes, because the constructor has no defaults to
            // restore a skipped field from.
            compositeEncoder.u(serialDescriptor, 0, value.id);
            compositeEncoder.x(serialDescriptor, 1, value.kind);
            compositeEncoder.x(serialDescriptor, 2, value.type);
            compositeEncoder.x(serialDescriptor, 3, value.url);
            compositeEncoder.x(serialDescriptor, 4, value.hash);
            compositeEncoder.x(serialDescriptor, 5, value.mimeType);
            compositeEncoder.t(6, value.durationSec, serialDescriptor);
            compositeEncoder.u(serialDescriptor, 7, value.sizeBytes);
            compositeEncoder.y(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
