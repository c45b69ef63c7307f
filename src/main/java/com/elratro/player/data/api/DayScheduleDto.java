/*
 * Holds two required strings, on and off, with the serializer that reads and writes them.
 * deserialize reads fields by index in any order, sets bit 1 for on and bit 2 for off, and passes
 * the mask to the three-argument constructor, which only builds the object when both bits are set.
 * serialize writes on, then off, unconditionally. The static descriptor lists the names on and off
 * at indexes 0 and 1, which both directions and the constructor's mask rely on.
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
public final class DayScheduleDto {
    public static final DayScheduleDto.Companion Companion = new DayScheduleDto.Companion();
    public final String on;
    public final String off;

    // Used by the generated serializer; seen1 is a bitmask of the decoded fields.
    public DayScheduleDto(String on, String off, int seen1) {
        // Mask 3 is bits 1 and 2. Decoding only off gives seen1 = 2; 2 & 3 = 2, which is not 3, so
        // this branch runs and, after u0_2.f, the throw stops construction.
        if(3 != (seen1 & 3)) {
            u0_2.f(seen1, 3, DayScheduleDto.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.on = on;
        this.off = off;
    }

    @Override
    public final String toString() {
        return "DayScheduleDto(on=" + this.on + ", off=" + this.off + ")";
    }

    @Override
    public final int hashCode() {
        // With multiplier 31 (0x1F) on the on field: on "x" (hash 120) and off "y" (hash 121) give
        // 121 + 120 * 31 = 3841, while swapping them gives 120 + 121 * 31 = 3871. Both fields must
        // be non-null here.
        return this.off.hashCode() + this.on.hashCode() * 0x1F;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof DayScheduleDto)) {
            return false;
        }
        // Compares on, then off, and returns false at the first field for which h_2.a returns
        // false.
        if(!h_2.a(this.on, ((DayScheduleDto)other).on)) {
            return false;
        }
        return h_2.a(this.off, ((DayScheduleDto)other).off);
    }


    public static final class $serializer implements z_2 {
        public static final DayScheduleDto.$serializer INSTANCE = new DayScheduleDto.$serializer();
        private static final SerialDescriptor descriptor;

        static {
            w0_2 generatedDescriptor = new w0_2("com.elratro.player.data.api.DayScheduleDto", INSTANCE, 2);
            generatedDescriptor.l("on", false);
            generatedDescriptor.l("off", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{h1_2.a, h1_2.a};
        }

        @Override
        public final DayScheduleDto deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder compositeDecoder = new CompositeDecoder(decoder.beginStructure(serialDesc));
            int decoding = 1;
            int seen = 0;
            String on = null;
            String off = null;
            while(decoding != 0) {
                // Index -1 ends the loop, 0 and 1 store on and off, and any other index throws
                // UnknownFieldException before the constructor runs. A repeated key overwrites the
                // earlier value and leaves the mask unchanged.
                int index = compositeDecoder.x(serialDesc);
                if(index == -1) {
                    decoding = 0;
                }
                else if(index == 0) {
                    on = compositeDecoder.v(serialDesc, 0);
                    seen |= 1;
                }
                else {
                    if(index != 1) {
                        throw new UnknownFieldException(index);
                    }
                    off = compositeDecoder.v(serialDesc, 1);
                    seen |= 2;
                }
            }
            // The structure is ended after the loop and before the required-field check in the
            // constructor.
            compositeDecoder.k(serialDesc);
            return new DayScheduleDto(on, off, seen);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return DayScheduleDto.$serializer.descriptor;
        }

        public final void serialize(Encoder encoder, DayScheduleDto dayScheduleDto) {
            h_2.e("encoder", encoder);
            h_2.e("value", dayScheduleDto);
            SerialDescriptor serialDesc = this.getDescriptor();
            p_2 compositeEncoder = new p_2(encoder.beginStructure(serialDesc));
            // Neither field is optional, so both are written every time, in index order.
            compositeEncoder.x(serialDesc, 0, dayScheduleDto.on);
            compositeEncoder.x(serialDesc, 1, dayScheduleDto.off);
            compositeEncoder.y(serialDesc);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        // Untyped entry point of the serializer interface.
        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (DayScheduleDto) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return DayScheduleDto.$serializer.INSTANCE;
        }
    }

}
