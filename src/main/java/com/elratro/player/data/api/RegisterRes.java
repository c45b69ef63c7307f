/*
 * Holds the answer to a device registration. The device id, device token and paired flag must all
 * be present; a pairing code and its expiry string are optional. It converts to and from a
 * structure whose keys are the field names as written, through the nested $serializer. deserialize
 * sets one bit per field it reads and passes the mask to the constructor. The constructor rejects
 * input lacking any of the low three bits and sets the pairing fields to null when their bits are
 * missing. serialize always writes the three required fields, and writes the pairing fields when
 * they are non-null or when output.z returns true for their index.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import app.sync.Hashing;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.BooleanSerializer;
import l6.h1_2;
import kotlinx.serialization.internal.LongSerializer;
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import app.json.p_2;

import p5.h_2;

@Serializable
public final class RegisterRes {
    public static final Companion Companion = new Companion();
    public final long deviceId;
    public final String deviceToken;
    public final boolean paired;
    public final String pairingCode;
    public final String pairingCodeExpiresAt;

    // Used by the serializer; the first three fields are required.
    public RegisterRes(int seenMask, long deviceId, String deviceToken, boolean paired, String pairingCode, String pairingCodeExpiresAt) {
        // The required mask 7 covers deviceId (1), deviceToken (2) and paired (4). Input with only
        // deviceId and deviceToken gives 3, and 3 & 7 = 3 fails the check, so construction stops
        // in u0_2.f or in the throw after it.
        if (7 != (seenMask & 7)) {
            u0_2.f(seenMask, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        this.paired = paired;
        // Bit 8 is pairingCode and bit 0x10 (16) is pairingCodeExpiresAt. Each is tested on its
        // own, so a code can arrive without an expiry, and the reverse.
        if ((seenMask & 8) == 0) {
            this.pairingCode = null;
        } else {
            this.pairingCode = pairingCode;
        }
        if ((seenMask & 0x10) == 0) {
            this.pairingCodeExpiresAt = null;
            return;
        }
        this.pairingCodeExpiresAt = pairingCodeExpiresAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterRes)) {
            return false;
        }
        RegisterRes registerRes = (RegisterRes) obj;
        if (this.deviceId != registerRes.deviceId) {
            return false;
        }
        if (!h_2.a(this.deviceToken, registerRes.deviceToken)) {
            return false;
        }
        if (this.paired != registerRes.paired) {
            return false;
        }
        if (!h_2.a(this.pairingCode, registerRes.pairingCode)) {
            return false;
        }
        if (!h_2.a(this.pairingCodeExpiresAt, registerRes.pairingCodeExpiresAt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order equals compares them: deviceId and deviceToken through
        // Hashing.combine, then paired, then the two pairing strings. A null string adds 0, and
        // each step is multiplied by 31 before the next field is added.
        int e = Hashing.combine(Long.hashCode(this.deviceId) * 31, 31, this.deviceToken);
        int hashCode = (Boolean.hashCode(this.paired) + e) * 31;
        String str = this.pairingCode;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.pairingCodeExpiresAt;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "RegisterRes(deviceId=" + this.deviceId + ", deviceToken=" + this.deviceToken + ", paired=" + this.paired + ", pairingCode=" + this.pairingCode
                + ", pairingCodeExpiresAt=" + this.pairingCodeExpiresAt + ")";
    }

    public static final class $serializer implements z_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            w0_2 serialDescriptor = new w0_2("com.elratro.player.data.api.RegisterRes", INSTANCE, 5);
            // Unlike the snake_case keys of RegisterReq, these keys match the field names. Indexes
            // 0 to 4 follow this order, and childSerializers, deserialize and serialize must all
            // agree with it.
            serialDescriptor.l("deviceId", false);
            serialDescriptor.l("deviceToken", false);
            serialDescriptor.l("paired", false);
            serialDescriptor.l("pairingCode", true);
            serialDescriptor.l("pairingCodeExpiresAt", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer stringSerializer = h1_2.a;
            // Builds two nullable wrappers of the same string serializer, one for each optional
            // string field, at slots 3 and 4.
            KSerializer pairingCodeSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
            KSerializer expiresAtSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
            return new KSerializer[]{LongSerializer.INSTANCE, stringSerializer, BooleanSerializer.INSTANCE, pairingCodeSerializer, expiresAtSerializer};
        }

        @Override
        public final RegisterRes deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor descriptor = $serializer.descriptor;
            k6.CompositeDecoder input = new k6.CompositeDecoder(decoder.beginStructure(descriptor));
            int seenMask = 0;
            // These starting values are only placeholders. Whether a field was read is known
            // solely from seenMask, and the constructor either fails or replaces unset optional
            // values with null.
            boolean paired = false;
            long deviceId = 0L;
            String deviceToken = null;
            String pairingCode = null;
            String pairingCodeExpiresAt = null;
            int reading = 1;
            while (reading != 0) {
                int index = input.x(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index != 3) {
                                    if (index != 4) {
                                        throw new UnknownFieldException(index);
                                    }
                                    // Each optional string is decoded with its current value and
                                    // the plain string serializer h1_2.a, at index 4 here and
                                    // index 3 below.
                                    pairingCodeExpiresAt = (String) input.z(descriptor, 4, h1_2.a, pairingCodeExpiresAt);
                                    seenMask |= 0x10;
                                    continue;
                                }
                                pairingCode = (String) input.z(descriptor, 3, h1_2.a, pairingCode);
                                seenMask |= 8;
                                continue;
                            }
                            paired = input.s(descriptor, 2);
                            seenMask |= 4;
                            continue;
                        }
                        deviceToken = input.v(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    deviceId = input.j(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            input.k(descriptor);
            // Example: when all five keys are present, seenMask is 0x1F (31). That passes the
            // required check, and every field is kept.
            return new RegisterRes(seenMask, deviceId, deviceToken, paired, pairingCode, pairingCodeExpiresAt);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, RegisterRes registerRes) {
            h_2.e("encoder", encoder);
            h_2.e("value", registerRes);
            SerialDescriptor descriptor = $serializer.descriptor;
            p_2 output = new p_2(encoder.beginStructure(descriptor));
            long deviceId = registerRes.deviceId;
            String pairingCodeExpiresAt = registerRes.pairingCodeExpiresAt;
            String pairingCode = registerRes.pairingCode;
            // The three required fields are written every time, in index order 0, 1 and 2.
            output.u(descriptor, 0, deviceId);
            output.x(descriptor, 1, registerRes.deviceToken);
            output.q(descriptor, 2, registerRes.paired);
            // A null pairingCode or expiry is left out unless output.z returns true for its index.
            // That matches the null the constructor assigns when the key is absent.
            if (output.z(descriptor, 3) || pairingCode != null) {
                output.v(descriptor, 3, h1_2.a, pairingCode);
            }
            if (output.z(descriptor, 4) || pairingCodeExpiresAt != null) {
                output.v(descriptor, 4, h1_2.a, pairingCodeExpiresAt);
            }
            output.y(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (RegisterRes) obj);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
