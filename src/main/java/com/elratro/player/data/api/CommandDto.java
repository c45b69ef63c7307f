/*
 * Models a command with a numeric id, a command string, an optional JSON payload and an optional
 * expiry string, together with its kotlinx.serialization serializer. $serializer.deserialize reads
 * the four fields by index, ORs one bit per field into a mask, and hands mask and values to the
 * five-argument constructor, which requires id and command (bits 1 and 2) and sets payload and
 * expiresAt to null when their bits are absent. serialize always writes id and command and writes
 * the optional pair only under the condition shown there. The expiry field's serial name is
 * expires_at, so that name is what the serializer reads and writes.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import app.sync.Hashing;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

import l6.h1_2;
import kotlinx.serialization.internal.LongSerializer;
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import kotlinx.serialization.json.JsonObjectSerializer;

import app.json.p_2;

import p5.h_2;

@kotlinx.serialization.Serializable
public final class CommandDto {
    public static final CommandDto.Companion Companion = new CommandDto.Companion();
    public final long id;
    public final String command;
    public final JsonObject payload;
    public final String expiresAt;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("CommandDto(id=");
        builder.append(this.id);
        builder.append(", command=");
        builder.append(this.command);
        builder.append(", payload=");
        builder.append(this.payload);
        builder.append(", expiresAt=");
        builder.append(this.expiresAt);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        // Builds the hash in field order with multiplier 31 (0x1F): id's hash is scaled by 31 and
        // combined with command through Hashing.combine, payload's hash is added, the sum is
        // scaled by 31, and expiresAt's hash is added last. A null payload or expiresAt
        // contributes 0.
        int idHash = Long.hashCode(this.id);
        int commandHash = Hashing.combine(idHash * 0x1F, 0x1F, this.command);
        JsonObject payload = this.payload;
        return (this.expiresAt == null ? 0 : this.expiresAt.hashCode()) + ((commandHash + (payload == null ? 0 : payload.hashCode())) * 0x1F);
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof CommandDto)) {
            return false;
        }
        // Checks fields in the same order as hashCode and stops at the first mismatch; id is
        // compared as a primitive long, the others through h_2.a.
        if(this.id != ((CommandDto)other).id) {
            return false;
        }
        if(!h_2.a(this.command, ((CommandDto)other).command)) {
            return false;
        }
        if(!h_2.a(this.payload, ((CommandDto)other).payload)) {
            return false;
        }
        return h_2.a(this.expiresAt, ((CommandDto)other).expiresAt);
    }

    // Used by the generated serializer; seen1 is a bitmask of the decoded fields.
    public CommandDto(int seen1, long id, String command, JsonObject payload, String expiresAt) {
        // Only id (bit 1) and command (bit 2) are required. A decode that saw id, command and
        // expires_at gives seen1 = 1 | 2 | 8 = 11; 11 & 3 = 3 passes, payload becomes null because
        // bit 4 is clear, and expiresAt keeps the decoded value.
        if(3 != (seen1 & 3)) {
            u0_2.f(seen1, 3, CommandDto.$serializer.INSTANCE.getDescriptor());
            throw null;
        }

        this.id = id;
        this.command = command;
        // A clear bit forces null whatever value was passed in; a set bit stores the decoded value
        // as given.
        if((seen1 & 4) == 0) {
            this.payload = null;
        }
        else {
            this.payload = payload;
        }
        if((seen1 & 8) == 0) {
            this.expiresAt = null;
            return;
        }
        this.expiresAt = expiresAt;
    }


    public static final class $serializer implements z_2 {
        public static final CommandDto.$serializer INSTANCE = new CommandDto.$serializer();
        private static final SerialDescriptor descriptor;

        static {
            // The four names are given in index order 0 to 3, matching the branches in deserialize
            // and the writes in serialize; true is passed for exactly the two fields the
            // constructor lets be absent.
            w0_2 generatedDescriptor = new w0_2("com.elratro.player.data.api.CommandDto", INSTANCE, 4);
            generatedDescriptor.l("id", false);
            generatedDescriptor.l("command", false);
            generatedDescriptor.l("payload", true);
            generatedDescriptor.l("expires_at", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            // The two fields that may be null go through getNullable. id and command use their
            // serializers directly.
            KSerializer nullablePayload = BuiltinSerializersKt.getNullable(JsonObjectSerializer.INSTANCE);
            KSerializer nullableExpiresAt = BuiltinSerializersKt.getNullable(h1_2.a);
            return new KSerializer[]{LongSerializer.INSTANCE, h1_2.a, nullablePayload, nullableExpiresAt};
        }

        @Override
        public final CommandDto deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor serialDesc = this.getDescriptor();
            k6.CompositeDecoder compositeDecoder = new k6.CompositeDecoder(decoder.beginStructure(serialDesc));
            JsonObject payload = null;
            long id = 0L;
            int seen = 0;
            String command = null;
            String expiresAt = null;
            int decoding = 1;
            while(decoding != 0) {
                // Index -1 ends the loop; indexes 0 to 3 fill id, command, payload and expiresAt
                // and set bits 1, 2, 4 and 8; anything else throws UnknownFieldException. The
                // starting values 0L and null for id and command never reach an object, because
                // the constructor rejects a mask without bits 1 and 2.
                int index = compositeDecoder.x(serialDesc);
                if(index == -1) {
                    decoding = 0;
                }
                else if(index == 0) {
                    id = compositeDecoder.j(serialDesc, 0);
                    seen |= 1;
                }
                else if(index == 1) {
                    command = compositeDecoder.v(serialDesc, 1);
                    seen |= 2;
                }
                else if(index == 2) {
                    // The current payload is passed back in as the last argument, so a repeated
                    // payload key hands the earlier value to the call.
                    payload = (JsonObject)compositeDecoder.z(serialDesc, 2, JsonObjectSerializer.INSTANCE, payload);
                    seen |= 4;
                }
                else {
                    if(index != 3) {
                        throw new UnknownFieldException(index);
                    }
                    expiresAt = (String)compositeDecoder.z(serialDesc, 3, h1_2.a, expiresAt);
                    seen |= 8;
                }
            }
            compositeDecoder.k(serialDesc);
            return new CommandDto(seen, id, command, payload, expiresAt);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return CommandDto.$serializer.descriptor;
        }

        public final void serialize(Encoder encoder, CommandDto commandDto) {
            h_2.e("encoder", encoder);
            h_2.e("value", commandDto);
            SerialDescriptor serialDesc = this.getDescriptor();
            p_2 compositeEncoder = new p_2(encoder.beginStructure(serialDesc));
            // id and command are written unconditionally. Each optional field is written only when
            // compositeEncoder.z returns true for its index or the value is non-null; a skipped
            // field leaves its bit clear on decode, and the constructor sets it back to null.
            compositeEncoder.u(serialDesc, 0, commandDto.id);
            compositeEncoder.x(serialDesc, 1, commandDto.command);
            if(compositeEncoder.z(serialDesc, 2) || commandDto.payload != null) {
                compositeEncoder.v(serialDesc, 2, JsonObjectSerializer.INSTANCE, commandDto.payload);
            }
            if(compositeEncoder.z(serialDesc, 3) || commandDto.expiresAt != null) {
                compositeEncoder.v(serialDesc, 3, h1_2.a, commandDto.expiresAt);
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
            serialize(encoder, (CommandDto) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return CommandDto.$serializer.INSTANCE;
        }
    }

}
