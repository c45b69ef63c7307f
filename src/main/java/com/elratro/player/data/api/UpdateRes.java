/*
 * Holds one update response and converts it to and from serialized form through
 * kotlinx.serialization. The nested $serializer describes seven elements under snake_case keys and
 * reads them in any order, setting one bit per element seen. It hands that bitmask and the raw
 * values to the eight-argument constructor, which rejects a response missing any of the first four
 * elements and fills defaults for the other three. Encoding writes the last three elements only
 * when they differ from those defaults or when the encoder's z call returns true.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import app.sync.Hashing;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import l6.u0_2;

import app.json.p_2;

import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class UpdateRes {
    public static final Companion Companion = new Companion();
    public final String versionName;
    public final int versionCode;
    public final String apkUrl;
    public final String sha256;
    public final long sizeBytes;
    public final boolean mandatory;
    public final String releaseNotes;

    public static final class Companion {
        /**
         * Returns the one instance built in $serializer's static block.
         */
        public final KSerializer serializer() {
            return UpdateRes.$serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        /**
         * Built once in the static block and shared by every descriptor lookup, decode and encode
         * call. Its element indices 0 to 6 are the same indices used in childSerializers,
         * deserialize and serialize, so all four must keep the same order.
         */
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The serial name is the fully qualified class name, and the count of 7 must match the
            // number of addElement calls below.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.elratro.player.data.api.UpdateRes", serializer, 7);
            pluginGeneratedSerialDescriptor.addElement("version_name", false);
            pluginGeneratedSerialDescriptor.addElement("version_code", false);
            pluginGeneratedSerialDescriptor.addElement("apk_url", false);
            pluginGeneratedSerialDescriptor.addElement("sha256", false);
            // The true flag marks this element and the two after it as optional, matching the
            // three fields the constructor gives defaults; the first four are marked required.
            pluginGeneratedSerialDescriptor.addElement("size_bytes", true);
            pluginGeneratedSerialDescriptor.addElement("mandatory", true);
            pluginGeneratedSerialDescriptor.addElement("release_notes", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer kSerializer = StringSerializer.INSTANCE;
            // One serializer per element in index order. Only release_notes is wrapped as
            // nullable, so an explicit null is accepted there and nowhere else.
            return new KSerializer[]{kSerializer, IntSerializer.INSTANCE, kSerializer, kSerializer, LongSerializer.INSTANCE, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(kSerializer)};
        }

        @Override
        public final UpdateRes deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(serialDescriptor);
            boolean zDecodeBooleanElement = false;
            int iDecodeIntElement = 0;
            long jDecodeLongElement = 0;
            String strDecodeStringElement = null;
            String strDecodeStringElement2 = null;
            String strDecodeStringElement3 = null;
            String str2 = null;
            boolean zDecodeElementIndex = true;
            // Bitmask of decoded elements, where bit n is set once element n is read. For example,
            // a payload with the four required keys plus mandatory gives 1|2|4|8|32 = 47.
            int i = 0;
            while (zDecodeElementIndex) {
                // The decoder returns element indices in input order, so keys may arrive in any
                // order. A repeated key overwrites the earlier value and leaves its bit set.
                int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(serialDescriptor);
                switch (iDecodeElementIndex) {
                    case -1:
                        zDecodeElementIndex = false;
                        break;
                    case 0:
                        strDecodeStringElement = compositeDecoderBeginStructure.decodeStringElement(serialDescriptor, 0);
                        i |= 1;
                        break;
                    case 1:
                        iDecodeIntElement = compositeDecoderBeginStructure.decodeIntElement(serialDescriptor, 1);
                        i |= 2;
                        break;
                    case 2:
                        strDecodeStringElement2 = compositeDecoderBeginStructure.decodeStringElement(serialDescriptor, 2);
                        i |= 4;
                        break;
                    case 3:
                        strDecodeStringElement3 = compositeDecoderBeginStructure.decodeStringElement(serialDescriptor, 3);
                        i |= 8;
                        break;
                    case 4:
                        jDecodeLongElement = compositeDecoderBeginStructure.decodeLongElement(serialDescriptor, 4);
                        i |= 16;
                        break;
                    case 5:
                        zDecodeBooleanElement = compositeDecoderBeginStructure.decodeBooleanElement(serialDescriptor, 5);
                        i |= 32;
                        break;
                    case 6:
                        // The current value is passed as the previous one, and the element may
                        // decode to null.
                        str2 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, str2);
                        i |= 64;
                        break;
                    // Any index outside 0 to 6 throws instead of being skipped.
                    default:
                        throw new UnknownFieldException(iDecodeElementIndex);
                }
            }
            // The structure is ended before the object is built, so a failure from endStructure
            // means no UpdateRes is returned.
            compositeDecoderBeginStructure.endStructure(serialDescriptor);
            // The bitmask goes first so the constructor can tell a missing element from one that
            // decoded to a default-looking value.
            return new UpdateRes(i, strDecodeStringElement, iDecodeIntElement, strDecodeStringElement2, strDecodeStringElement3, jDecodeLongElement, zDecodeBooleanElement, str2);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Required elements 0 to 3 are always written. Each optional element is written when its
         * value differs from the constructor default (0, false, null) or when the z call on the
         * encoder returns true.
         */
        public final void serialize(Encoder encoder, UpdateRes updateRes) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(updateRes, "value");
            SerialDescriptor serialDescriptor = descriptor;
            p_2 structureEncoder = new p_2(encoder.beginStructure(serialDescriptor));
            structureEncoder.x(serialDescriptor, 0, updateRes.versionName);
            structureEncoder.t(1, updateRes.versionCode, serialDescriptor);
            structureEncoder.x(serialDescriptor, 2, updateRes.apkUrl);
            structureEncoder.x(serialDescriptor, 3, updateRes.sha256);
            // A sizeBytes of 0 is skipped unless z returns true, which matches decoding, where an
            // absent size_bytes becomes 0.
            if (structureEncoder.z(serialDescriptor, 4) || updateRes.sizeBytes != 0) {
                structureEncoder.u(serialDescriptor, 4, updateRes.sizeBytes);
            }
            if (structureEncoder.z(serialDescriptor, 5) || updateRes.mandatory) {
                structureEncoder.q(serialDescriptor, 5, updateRes.mandatory);
            }
            if (structureEncoder.z(serialDescriptor, 6) || updateRes.releaseNotes != null) {
                structureEncoder.v(serialDescriptor, 6, StringSerializer.INSTANCE, updateRes.releaseNotes);
            }
            structureEncoder.y(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Bridge for the untyped interface; an argument that is not an UpdateRes fails the
            // cast with ClassCastException.
            serialize(encoder, (UpdateRes) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        private $serializer() {
        }
    }

    public UpdateRes(int i, String versionName, int versionCode, String apkUrl, String sha256, long sizeBytes, boolean mandatory, String releaseNotes) {
        // The first four fields are required; the rest fall back to defaults when absent
        if (15 != (i & 15)) {
            u0_2.f(i, 15, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.apkUrl = apkUrl;
        this.sha256 = sha256;
        // With the example mask 47, 47 & 16 is 0 so sizeBytes becomes 0L, 47 & 32 is 32 so the
        // decoded mandatory is kept, and 47 & 64 is 0 so releaseNotes becomes null. A mask of 7
        // (sha256 missing) fails the check above, since 7 & 15 is 7.
        if ((i & 16) == 0) {
            this.sizeBytes = 0L;
        } else {
            this.sizeBytes = sizeBytes;
        }
        if ((i & 32) == 0) {
            this.mandatory = false;
        } else {
            this.mandatory = mandatory;
        }
        if ((i & 64) == 0) {
            this.releaseNotes = null;
        } else {
            this.releaseNotes = releaseNotes;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateRes)) {
            return false;
        }
        UpdateRes updateRes = (UpdateRes) obj;
        // Compares all seven fields; Intrinsics.areEqual treats two null releaseNotes as equal.
        if (!Intrinsics.areEqual(this.versionName, updateRes.versionName) || this.versionCode != updateRes.versionCode || !Intrinsics.areEqual(this.apkUrl, updateRes.apkUrl) || !Intrinsics.areEqual(this.sha256, updateRes.sha256) || this.sizeBytes != updateRes.sizeBytes || this.mandatory != updateRes.mandatory || !Intrinsics.areEqual(this.releaseNotes, updateRes.releaseNotes)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the same seven fields as equals, in declaration order with multiplier 31, so equal
        // objects hash alike; a null releaseNotes adds 0.
        int iHashCode = ((this.versionName.hashCode() * 31) + Integer.hashCode(this.versionCode)) * 31;
        String str = this.apkUrl;
        int iHashCode2 = (Hashing.combine(Hashing.combine(iHashCode, 31, str), 31, this.sha256) + Long.hashCode(this.sizeBytes)) * 31;
        String str2 = this.releaseNotes;
        return ((Boolean.hashCode(this.mandatory) + iHashCode2) * 31) + (str2 == null ? 0 : str2.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("UpdateRes(versionName=");
        sb.append(this.versionName);
        sb.append(", versionCode=");
        sb.append(this.versionCode);
        sb.append(", apkUrl=");
        sb.append(this.apkUrl);
        sb.append(", sha256=");
        sb.append(this.sha256);
        sb.append(", sizeBytes=");
        sb.append(this.sizeBytes);
        sb.append(", mandatory=");
        sb.append(this.mandatory);
        sb.append(", releaseNotes=");
        sb.append(this.releaseNotes);
        sb.append(")");
        return sb.toString();
    }
}
