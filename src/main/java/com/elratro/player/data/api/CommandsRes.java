/*
 * Wraps a list of CommandDto values with a serializer that treats the list as optional. The static
 * serializers array holds one list serializer built over CommandDto.$serializer, and
 * childSerializers, deserialize and serialize all read element 0 of it, so the element serializer
 * is set in one place. Decoding stops at index -1, fills the list from index 0 and passes a
 * one-bit mask to the two-argument constructor, which substitutes the empty list when the bit is
 * clear. Encoding leaves the field out under the condition shown in serialize.
 */
package com.elratro.player.data.api;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.UnknownFieldException;

import java.util.List;

import k6.CompositeDecoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import app.json.p_2;

import p5.h_2;

@kotlinx.serialization.Serializable
public final class CommandsRes {
    public static final CommandsRes.Companion Companion = new CommandsRes.Companion();
    /**
     * The array has one slot per field of this class, indexed like the descriptor, so slot 0 is
     * the commands field.
     */
    public static final KSerializer[] serializers = {new ArrayListSerializer(CommandDto.$serializer.INSTANCE)};
    public final List<CommandDto> commands;

    @Override
    public final String toString() {
        return "CommandsRes(commands=" + this.commands + ")";
    }

    @Override
    public final int hashCode() {
        // hashCode and equals depend only on the list, so two responses with equal lists,
        // including two empty ones, are equal and hash alike. commands is dereferenced directly;
        // on the decoding path the constructor puts the empty list in place of a missing one.
        return this.commands.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof CommandsRes)) {
            return false;
        }
        return h_2.a(this.commands, ((CommandsRes)other).commands);
    }

    // Used by the generated serializer; a missing list defaults to the empty list.
    public CommandsRes(int seen1, List commands) {
        // No bit is required, so seen1 = 0 is accepted and yields an empty list.
        if((seen1 & 1) == 0) {
            this.commands = CollectionsKt.emptyList();
            return;
        }

        this.commands = commands;
    }


    public static final class $serializer implements z_2 {
        public static final CommandsRes.$serializer INSTANCE = new CommandsRes.$serializer();
        private static final SerialDescriptor descriptor;

        static {
            w0_2 generatedDescriptor = new w0_2("com.elratro.player.data.api.CommandsRes", INSTANCE, 1);
            generatedDescriptor.l("commands", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{CommandsRes.serializers[0]};
        }

        @Override
        public final CommandsRes deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder compositeDecoder = new CompositeDecoder(decoder.beginStructure(serialDesc));
            KSerializer[] elementSerializers = CommandsRes.serializers;
            int decoding = 1;
            int seen = 0;
            List commands = null;
            while(decoding != 0) {
                // Index 0 is the only field, so any index other than -1 and 0 throws
                // UnknownFieldException.
                int index = compositeDecoder.x(serialDesc);
                if(index == -1) {
                    decoding = 0;
                }
                else {
                    if(index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    // The previous list is passed back in, so a repeated commands key hands the
                    // earlier list to the call; seen is assigned 1 rather than ORed because there
                    // is only one bit.
                    commands = (List)compositeDecoder.B(serialDesc, 0, elementSerializers[0], commands);
                    seen = 1;
                }
            }
            compositeDecoder.k(serialDesc);
            return new CommandsRes(seen, commands);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return CommandsRes.$serializer.descriptor;
        }

        public final void serialize(Encoder encoder, CommandsRes commandsRes) {
            h_2.e("encoder", encoder);
            h_2.e("value", commandsRes);
            SerialDescriptor serialDesc = this.getDescriptor();
            p_2 compositeEncoder = new p_2(encoder.beginStructure(serialDesc));
            KSerializer[] elementSerializers = CommandsRes.serializers;
            // An empty list is left out unless compositeEncoder.z returns true. Decoding
            // the omitted key gives the empty list again, so the round trip is stable.
            if(compositeEncoder.z(serialDesc, 0) || !h_2.a(commandsRes.commands, CollectionsKt.emptyList())) {
                compositeEncoder.w(serialDesc, 0, elementSerializers[0], commandsRes.commands);
            }
            compositeEncoder.y(serialDesc);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        // Untyped entry point of the serializer interface.
        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (CommandsRes) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return CommandsRes.$serializer.INSTANCE;
        }
    }

}
