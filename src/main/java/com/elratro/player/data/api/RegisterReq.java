/*
 * Describes a device registration request with a hardware id, an app version, an optional Android
 * version and an optional screen size. It converts to and from the keys "hardware_id",
 * "app_version", "android_version" and "screen". Code building a request uses the three-argument
 * constructor, which fixes appVersion at "1.0.4". deserialize uses the masked constructor, which
 * requires the first two bits and sets the optional fields to null when they are absent. serialize
 * always writes both required strings, and writes the two nullable fields when they are non-null
 * or when output.z returns true for their index. The nested ScreenDto serializer handles the
 * screen object in both directions.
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

import l6.h1_2;
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import app.json.p_2;

import p5.h_2;

@Serializable
public final class RegisterReq {
    public static final Companion Companion = new Companion();
    public final String hardwareId;
    public final String appVersion;
    public final String androidVersion;
    public final ScreenDto screen;

    // Used by the serializer; hardwareId and appVersion are required.
    public RegisterReq(int seenMask, String hardwareId, String appVersion, String androidVersion, ScreenDto screen) {
        // Bits 1 and 2 are hardware_id and app_version. A mask of 13 (every field except
        // app_version) gives 13 & 3 = 1, so construction stops in u0_2.f or in the throw after it.
        if (3 != (seenMask & 3)) {
            u0_2.f(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.hardwareId = hardwareId;
        this.appVersion = appVersion;
        // Bit 4 is android_version and bit 8 is screen. When either bit is missing, the field
        // becomes null regardless of the value deserialize passed in.
        if ((seenMask & 4) == 0) {
            this.androidVersion = null;
        } else {
            this.androidVersion = androidVersion;
        }
        if ((seenMask & 8) == 0) {
            this.screen = null;
            return;
        }
        this.screen = screen;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterReq)) {
            return false;
        }
        RegisterReq registerReq = (RegisterReq) obj;
        if (!h_2.a(this.hardwareId, registerReq.hardwareId)) {
            return false;
        }
        if (!h_2.a(this.appVersion, registerReq.appVersion)) {
            return false;
        }
        if (!h_2.a(this.androidVersion, registerReq.androidVersion)) {
            return false;
        }
        if (!h_2.a(this.screen, registerReq.screen)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order equals compares them, multiplying by 31 before each next
        // field is added. A null androidVersion or screen contributes 0.
        int e = Hashing.combine(this.hardwareId.hashCode() * 31, 31, this.appVersion);
        String str = this.androidVersion;
        int hashCode = (e + (str == null ? 0 : str.hashCode())) * 31;
        ScreenDto screenDto = this.screen;
        return hashCode + (screenDto != null ? screenDto.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "RegisterReq(hardwareId=" + this.hardwareId + ", appVersion=" + this.appVersion + ", androidVersion=" + this.androidVersion + ", screen=" + this.screen + ")";
    }

    /**
     * Builds a request directly, without a mask. appVersion is always "1.0.4" here. A null
     * androidVersion or screen is later left out by serialize unless output.z returns true for its
     * index.
     */
    public RegisterReq(String hardwareId, String androidVersion, ScreenDto screen) {
        this.hardwareId = hardwareId;
        this.appVersion = "1.0.4";
        this.androidVersion = androidVersion;
        this.screen = screen;
    }

    public static final class $serializer implements z_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            w0_2 serialDescriptor = new w0_2("com.elratro.player.data.api.RegisterReq", INSTANCE, 4);
            serialDescriptor.l("hardware_id", false);
            serialDescriptor.l("app_version", false);
            serialDescriptor.l("android_version", true);
            serialDescriptor.l("screen", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            // One string serializer covers both required strings, and its nullable wrapper covers
            // android_version. Slot order matches indexes 0 to 3.
            KSerializer stringSerializer = h1_2.a;
            return new KSerializer[]{stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(ScreenDto.$serializer.INSTANCE)};
        }

        @Override
        public final RegisterReq deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor descriptor = $serializer.descriptor;
            k6.CompositeDecoder input = new k6.CompositeDecoder(decoder.beginStructure(descriptor));
            int seenMask = 0;
            String hardwareId = null;
            String appVersion = null;
            String androidVersion = null;
            ScreenDto screen = null;
            int reading = 1;
            while (reading != 0) {
                int index = input.x(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index != 3) {
                                    throw new UnknownFieldException(index);
                                }
                                // Each nullable field passes its current value and its element
                                // serializer to input.z. The required strings instead use input.v
                                // with no previous value.
                                screen = (ScreenDto) input.z(descriptor, 3, ScreenDto.$serializer.INSTANCE, screen);
                                seenMask |= 8;
                                continue;
                            }
                            androidVersion = (String) input.z(descriptor, 2, h1_2.a, androidVersion);
                            seenMask |= 4;
                            continue;
                        }
                        appVersion = input.v(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    hardwareId = input.v(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            input.k(descriptor);
            // Example: input with only hardware_id and screen gives seenMask 1 | 8 = 9. The
            // constructor then fails because 9 & 3 = 1.
            return new RegisterReq(seenMask, hardwareId, appVersion, androidVersion, screen);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, RegisterReq registerReq) {
            h_2.e("encoder", encoder);
            h_2.e("value", registerReq);
            SerialDescriptor descriptor = $serializer.descriptor;
            p_2 output = new p_2(encoder.beginStructure(descriptor));
            String hardwareId = registerReq.hardwareId;
            ScreenDto screen = registerReq.screen;
            String androidVersion = registerReq.androidVersion;
            // Both required strings are written without any default check, in index order 0 and 1.
            output.x(descriptor, 0, hardwareId);
            output.x(descriptor, 1, registerReq.appVersion);
            // android_version and screen are checked independently, so either one can be written
            // without the other.
            if (output.z(descriptor, 2) || androidVersion != null) {
                output.v(descriptor, 2, h1_2.a, androidVersion);
            }
            if (output.z(descriptor, 3) || screen != null) {
                output.v(descriptor, 3, ScreenDto.$serializer.INSTANCE, screen);
            }
            output.y(descriptor);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (RegisterReq) obj);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
