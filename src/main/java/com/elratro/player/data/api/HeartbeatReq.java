/*
 * Builds a heartbeat request from an optional event string, an optional JSON payload, an app
 * version and an optional ScreenDto, together with its kotlinx.serialization serializer. The
 * three-argument constructor builds requests in code: it takes event, payload and screen and sets
 * appVersion to a fixed literal. The five-argument constructor is the decoding path:
 * $serializer.deserialize collects fields by index into a mask in which only app_version (bit 4)
 * is required, and absent optional fields become null. serialize always writes app_version and
 * writes each optional field only under the condition shown there.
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
import l6.u0_2;
import l6.w0_2;
import l6.z_2;

import kotlinx.serialization.json.JsonObjectSerializer;

import app.json.p_2;

import p5.h_2;

@kotlinx.serialization.Serializable
public final class HeartbeatReq {
    public static final HeartbeatReq.Companion Companion = new HeartbeatReq.Companion();
    public final String event;
    public final JsonObject payload;
    public final String appVersion;
    public final ScreenDto screen;

    /**
     * event, payload and screen may each be null; the caller can't choose appVersion, which always
     * takes the literal below.
     */
    public HeartbeatReq(String event, JsonObject payload, ScreenDto screen) {
        this.event = event;
        this.payload = payload;
        this.appVersion = "1.0.4";
        this.screen = screen;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("HeartbeatReq(event=");
        builder.append(this.event);
        builder.append(", payload=");
        builder.append(this.payload);
        builder.append(", appVersion=");
        builder.append(this.appVersion);
        builder.append(", screen=");
        builder.append(this.screen);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        String event = this.event;
        // Each nullable field contributes 0 when null, so requests with the same null fields hash
        // alike. appVersion is hashed through Hashing.combine without a null check.
        int eventHash = event == null ? 0 : event.hashCode();
        JsonObject payload = this.payload;
        // The hash runs in field order (event, payload, appVersion, screen), scaling the running
        // value by 31 (0x1F) at each step; with event and payload both null, the first argument to
        // Hashing.combine is (0 * 31 + 0) * 31 = 0.
        int appVersionHash = Hashing.combine((eventHash * 0x1F + (payload == null ? 0 : payload.hashCode())) * 0x1F, 0x1F, this.appVersion);
        ScreenDto screen = this.screen;
        return appVersionHash + (screen == null ? 0 : screen.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof HeartbeatReq)) {
            return false;
        }
        // Fields are compared in declaration order; the method returns false at the first one for
        // which h_2.a returns false.
        if(!h_2.a(this.event, ((HeartbeatReq)other).event)) {
            return false;
        }
        if(!h_2.a(this.payload, ((HeartbeatReq)other).payload)) {
            return false;
        }
        if(!h_2.a(this.appVersion, ((HeartbeatReq)other).appVersion)) {
            return false;
        }
        return h_2.a(this.screen, ((HeartbeatReq)other).screen);
    }

    // Used by the generated serializer; seen1 is a bitmask of the decoded fields.
    public HeartbeatReq(int seen1, String event, JsonObject payload, String appVersion, ScreenDto screen) {
        // app_version is index 2, so its bit is 4. A body with only event and app_version gives
        // seen1 = 1 | 4 = 5; 5 & 4 = 4 passes, event is kept, and payload and screen become null.
        // A body without app_version, say seen1 = 3, gives 3 & 4 = 0 and this branch runs, so no
        // object is built.
        if(4 != (seen1 & 4)) {
            u0_2.f(seen1, 4, HeartbeatReq.$serializer.INSTANCE.getDescriptor());
            throw null;
        }

        if((seen1 & 1) == 0) {
            this.event = null;
        }
        else {
            this.event = event;
        }
        if((seen1 & 2) == 0) {
            this.payload = null;
        }
        else {
            this.payload = payload;
        }
        // Assigned without a bit check, because reaching this line requires bit 4.
        this.appVersion = appVersion;
        if((seen1 & 8) == 0) {
            this.screen = null;
            return;
        }
        this.screen = screen;
    }


    public static final class $serializer implements z_2 {
        public static final HeartbeatReq.$serializer INSTANCE = new HeartbeatReq.$serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Names are given in index order; app_version is the only one passed with false,
            // matching the single required bit in the decoding constructor.
            w0_2 generatedDescriptor = new w0_2("com.elratro.player.data.api.HeartbeatReq", INSTANCE, 4);
            generatedDescriptor.l("event", true);
            generatedDescriptor.l("payload", true);
            generatedDescriptor.l("app_version", false);
            generatedDescriptor.l("screen", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            // The three fields that may be null go through getNullable. app_version uses the bare string
            // serializer.
            KSerializer stringSerializer = h1_2.a;
            // Array order must match descriptor indexes 0 to 3: event, payload, app_version,
            // screen.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(JsonObjectSerializer.INSTANCE), stringSerializer, BuiltinSerializersKt.getNullable(ScreenDto.$serializer.INSTANCE)};
        }

        @Override
        public final HeartbeatReq deserialize(Decoder decoder) {
            h_2.e("decoder", decoder);
            SerialDescriptor serialDesc = this.getDescriptor();
            k6.CompositeDecoder compositeDecoder = new k6.CompositeDecoder(decoder.beginStructure(serialDesc));
            String event = null;
            JsonObject payload = null;
            String appVersion = null;
            ScreenDto screen = null;
            int decoding = 1;
            int seen = 0;
            while(decoding != 0) {
                // Index -1 ends the loop; indexes 0 to 3 set bits 1, 2, 4 and 8, and any other
                // index throws UnknownFieldException. For the three optional fields the current
                // value is passed back into compositeDecoder.z, so a repeated key hands the
                // earlier value to the call.
                int index = compositeDecoder.x(serialDesc);
                if(index == -1) {
                    decoding = 0;
                }
                else if(index == 0) {
                    event = (String)compositeDecoder.z(serialDesc, 0, h1_2.a, event);
                    seen |= 1;
                }
                else if(index == 1) {
                    payload = (JsonObject)compositeDecoder.z(serialDesc, 1, JsonObjectSerializer.INSTANCE, payload);
                    seen |= 2;
                }
                else if(index == 2) {
                    appVersion = compositeDecoder.v(serialDesc, 2);
                    seen |= 4;
                }
                else {
                    if(index != 3) {
                        throw new UnknownFieldException(index);
                    }
                    screen = (ScreenDto)compositeDecoder.z(serialDesc, 3, ScreenDto.$serializer.INSTANCE, screen);
                    seen |= 8;
                }
            }
            // The structure is ended before construction, so the constructor's required-field
            // check sees the final mask.
            compositeDecoder.k(serialDesc);
            return new HeartbeatReq(seen, event, payload, appVersion, screen);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return HeartbeatReq.$serializer.descriptor;
        }

        public final void serialize(Encoder encoder, HeartbeatReq heartbeatReq) {
            h_2.e("encoder", encoder);
            h_2.e("value", heartbeatReq);
            SerialDescriptor serialDesc = this.getDescriptor();
            p_2 compositeEncoder = new p_2(encoder.beginStructure(serialDesc));
            // A null optional field is skipped unless compositeEncoder.z returns true for its
            // index; decoding such output leaves that bit clear, and the constructor restores
            // null.
            if(compositeEncoder.z(serialDesc, 0) || heartbeatReq.event != null) {
                compositeEncoder.v(serialDesc, 0, h1_2.a, heartbeatReq.event);
            }
            if(compositeEncoder.z(serialDesc, 1) || heartbeatReq.payload != null) {
                compositeEncoder.v(serialDesc, 1, JsonObjectSerializer.INSTANCE, heartbeatReq.payload);
            }
            // app_version has no condition and is written every time, matching its required bit on
            // decode.
            compositeEncoder.x(serialDesc, 2, heartbeatReq.appVersion);
            if(compositeEncoder.z(serialDesc, 3) || heartbeatReq.screen != null) {
                compositeEncoder.v(serialDesc, 3, ScreenDto.$serializer.INSTANCE, heartbeatReq.screen);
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
            serialize(encoder, (HeartbeatReq) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return HeartbeatReq.$serializer.INSTANCE;
        }
    }

}
