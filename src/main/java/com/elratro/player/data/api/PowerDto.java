/*
 * Carries power settings: a mode string, a CEC flag and a nullable map from string keys to
 * nullable DayScheduleDto values. It converts them to and from the keys "mode", "cec_enabled" and
 * "schedule". All three keys are optional on input. deserialize records which ones were present in
 * a bitmask, and the masked constructor substitutes "always_on", false and null for the missing
 * ones. serialize mirrors this by skipping any field equal to that default unless output.z returns
 * true for its index. The shared serializers array supplies the map serializer to
 * childSerializers, deserialize and serialize.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import l6.h1_2;
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import app.json.p_2;

import p5.h_2;

@Serializable
public final class PowerDto {
    public static final Companion Companion = new Companion();
    // Per-field serializers; only the schedule map needs one.
    public static final KSerializer[] serializers = {null, null, new LinkedHashMapSerializer(h1_2.a, BuiltinSerializersKt.getNullable(DayScheduleDto.$serializer.INSTANCE))};
    public final String mode;
    public final boolean cecEnabled;
    public final Map<String, DayScheduleDto> schedule;

    // Used by the serializer; missing fields fall back to their defaults.
    public PowerDto(int seenMask, String mode, boolean cecEnabled, Map schedule) {
        // Example: input {"cec_enabled": true} gives seenMask 2, so mode becomes "always_on",
        // cecEnabled becomes true and schedule stays null.
        this.mode = (seenMask & 1) == 0 ? "always_on" : mode;
        if ((seenMask & 2) == 0) {
            this.cecEnabled = false;
        } else {
            this.cecEnabled = cecEnabled;
        }
        if ((seenMask & 4) == 0) {
            this.schedule = null;
            return;
        }
        this.schedule = schedule;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PowerDto)) {
            return false;
        }
        PowerDto powerDto = (PowerDto) obj;
        if (!h_2.a(this.mode, powerDto.mode)) {
            return false;
        }
        if (this.cecEnabled != powerDto.cecEnabled) {
            return false;
        }
        if (!h_2.a(this.schedule, powerDto.schedule)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The result is 31 * (31 * hash(mode) + hash(cecEnabled)) + hash(schedule). A null
        // schedule adds 0.
        int hash = this.mode.hashCode() * 31;
        int hashCode = (Boolean.hashCode(this.cecEnabled) + hash) * 31;
        Map map = this.schedule;
        return hashCode + (map == null ? 0 : map.hashCode());
    }

    @Override
    public final String toString() {
        return "PowerDto(mode=" + this.mode + ", cecEnabled=" + this.cecEnabled + ", schedule=" + this.schedule + ")";
    }

    public static final class $serializer implements z_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            w0_2 serialDescriptor = new w0_2("com.elratro.player.data.api.PowerDto", INSTANCE, 3);
            serialDescriptor.l("mode", true);
            serialDescriptor.l("cec_enabled", true);
            serialDescriptor.l("schedule", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            // The map serializer is wrapped as nullable here because schedule may be null.
            // deserialize and serialize take serializers[2] directly.
            KSerializer scheduleSerializer = BuiltinSerializersKt.getNullable(PowerDto.serializers[2]);
            return new KSerializer[]{h1_2.a, BooleanSerializer.INSTANCE, scheduleSerializer};
        }

        @Override
        public final PowerDto deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor descriptor = $serializer.descriptor;
            k6.CompositeDecoder input = new k6.CompositeDecoder(decoder.beginStructure(descriptor));
            KSerializer[] kSerializerArr = PowerDto.serializers;
            String mode = null;
            int reading = 1;
            int seenMask = 0;
            boolean cecEnabled = false;
            Map schedule = null;
            while (reading != 0) {
                int index = input.x(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                throw new UnknownFieldException(index);
                            }
                            // The current schedule value goes back in with the map serializer. If
                            // the key appears twice, input.z receives the earlier map instead of
                            // null.
                            schedule = (Map) input.z(descriptor, 2, kSerializerArr[2], schedule);
                            seenMask |= 4;
                            continue;
                        }
                        cecEnabled = input.s(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    // mode is read with the plain string call and no previous value, unlike the
                    // map.
                    mode = input.v(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            input.k(descriptor);
            return new PowerDto(seenMask, mode, cecEnabled, schedule);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, PowerDto powerDto) {
            h_2.e("encoder", encoder);
            h_2.e("value", powerDto);
            Map schedule = powerDto.schedule;
            boolean cecEnabled = powerDto.cecEnabled;
            String mode = powerDto.mode;
            SerialDescriptor descriptor = $serializer.descriptor;
            p_2 output = new p_2(encoder.beginStructure(descriptor));
            KSerializer[] kSerializerArr = PowerDto.serializers;
            // Default values are written only when the encoder asks for them.
            if (output.z(descriptor, 0) || !h_2.a(mode, "always_on")) {
                output.x(descriptor, 0, mode);
            }
            // false is the value the constructor assigns when the key is absent. Only true is
            // written without consulting output.z.
            if (output.z(descriptor, 1) || cecEnabled) {
                output.q(descriptor, 1, cecEnabled);
            }
            // A null schedule is left out in the same way. When it is written, it uses the same
            // map serializer that deserialize reads with.
            if (output.z(descriptor, 2) || schedule != null) {
                output.v(descriptor, 2, kSerializerArr[2], schedule);
            }
            // output.y closes the structure only after all three optional checks have run.
            output.y(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (PowerDto) obj);
        }
    }

    // Typed static for the Kotlin callers' PowerDto.serializer().
    public static KSerializer<PowerDto> serializer() {
        return $serializer.INSTANCE;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
