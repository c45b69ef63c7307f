/*
 * Holds a heartbeat reply made of an ok flag and an optional timestamp, and converts it to and
 * from kotlinx.serialization formats. The nested $serializer decodes elements into locals and
 * records each one seen as a bit in mask. The constructor then substitutes a default for every
 * clear bit. Writing skips a field while it still equals that default, so the constructor defaults
 * and the tests in serialize must change together.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import k6.CompositeDecoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.BooleanSerializer;
import l6.GeneratedSerializer;
import l6.PluginGeneratedSerialDescriptor;
import l6.StringSerializer;
import l6.u0_2;

import app.json.p_2;

import kotlin.jvm.internal.Intrinsics;

// --- Heartbeat ---
@Serializable
public final class HeartbeatRes {
    public static final Companion Companion = new Companion();
    public final boolean ok;
    public final String timestamp;

    // Each bit of mask marks a field that was present in the input; absent fields take their defaults.
    public HeartbeatRes(boolean ok, String timestamp, int mask) {
        // Example: a reply carrying only the ts element decodes with mask 2, so ok falls back to
        // true and timestamp keeps the decoded string; an empty reply (mask 0) gives ok true and
        // timestamp null.
        if ((mask & 1) == 0) {
            this.ok = true;
        } else {
            this.ok = ok;
        }
        if ((mask & 2) == 0) {
            this.timestamp = null;
        } else {
            this.timestamp = timestamp;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HeartbeatRes)) {
            return false;
        }
        HeartbeatRes heartbeatRes = (HeartbeatRes) other;
        // The flag is compared directly, while the timestamp goes through Intrinsics.areEqual,
        // which treats two nulls as equal.
        if (this.ok != heartbeatRes.ok) {
            return false;
        }
        return Intrinsics.areEqual(this.timestamp, heartbeatRes.timestamp);
    }

    @Override
    public final int hashCode() {
        // Example: ok true and a null timestamp give 1231 * 31 + 0 = 38161, since
        // Boolean.hashCode(true) is 1231.
        int hashCode = Boolean.hashCode(this.ok) * 31;
        String str = this.timestamp;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // The label ts matches the name the descriptor gives index 1, not the Java field name
        // timestamp.
        return "HeartbeatRes(ok=" + this.ok + ", ts=" + this.timestamp + ")";
    }

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE = new $serializer();

        private static final SerialDescriptor descriptor;

        static {
            // Built once when the class loads and shared by all calls; the count 2 and the name
            // order fix indices 0 and 1 used in deserialize and serialize.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.elratro.player.data.api.HeartbeatRes", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.l("ok", true);
            pluginGeneratedSerialDescriptor.l("ts", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
        private $serializer() {
        }

        @Override 
        public final KSerializer[] childSerializers() {
            // Slot order must match the descriptor: the boolean for index 0, and for index 1 a
            // string wrapped with getNullable because timestamp may be null.
            return new KSerializer[]{BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.a)};
        }

        @Override 
        public final HeartbeatRes deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder compositeDecoder = new CompositeDecoder(decoder.beginStructure(serialDescriptor));
            boolean decoding = true;
            // This false never reaches the object when ok is absent, because bit 1 stays clear and
            // the constructor puts true instead.
            boolean ok = false;
            int mask = 0;
            String timestamp = null;
            while (decoding) {
                int index = compositeDecoder.x(serialDescriptor);
                // -1 ends the loop, 0 and 1 store a value and set its bit, and any other index
                // throws UnknownFieldException.
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    ok = compositeDecoder.s(serialDescriptor, 0);
                    mask |= 1;
                } else {
                    if (index != 1) {
                        throw new UnknownFieldException(index);
                    }
                    timestamp = (String) compositeDecoder.z(serialDescriptor, 1, StringSerializer.a, timestamp);
                    mask |= 2;
                }
            }
            compositeDecoder.k(serialDescriptor);
            return new HeartbeatRes(ok, timestamp, mask);
        }

        @Override 
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override 
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (HeartbeatRes) obj);
        }

        @Override 
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        public final void serialize(Encoder encoder, HeartbeatRes value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = descriptor;
            p_2 compositeEncoder = new p_2(encoder.beginStructure(serialDescriptor));
            // Fields still holding their default value are written only when the format asks for defaults.
            if (compositeEncoder.z(serialDescriptor, 0) || !value.ok) {
                // ok is skipped when true, which is the value the constructor restores when bit 1
                // is clear.
                compositeEncoder.q(serialDescriptor, 0, value.ok);
            }
            // timestamp is skipped only when null, the constructor's default for bit 2, so a null
            // timestamp comes back as null.
            if (compositeEncoder.z(serialDescriptor, 1) || value.timestamp != null) {
                compositeEncoder.v(serialDescriptor, 1, StringSerializer.a, value.timestamp);
            }
            compositeEncoder.y(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
