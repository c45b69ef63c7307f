/*
 * Holds a manifest reply: pairing flag, revision, orientation, a list of ItemDto entries, an
 * optional status, optional playlist, background audio and power records, and watermark settings.
 * It converts the reply to and from kotlinx.serialization formats. The nested $serializer decodes
 * up to ten elements in any order into locals and records each one seen as a bit in mask. The
 * constructor substitutes a default for every clear bit. On writing, each element is skipped while
 * it equals that same default, so the constructor defaults and the comparisons in serialize form
 * one contract. The two list elements use the shared fieldSerializers entries, and the nested
 * records use the serializers of PlaylistRefDto, BackgroundAudioDto and PowerDto.
 */
package com.elratro.player.data.api;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import app.sync.Hashing;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import java.util.List;

import k6.CompositeDecoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.BooleanSerializer;
import l6.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import l6.PluginGeneratedSerialDescriptor;
import l6.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import l6.u0_2;

import app.json.p_2;

import kotlin.jvm.internal.Intrinsics;

// --- Manifest response ---
@Serializable
public final class ManifestRes {

    // Serializers for the list fields, indexed by element position.
    public static final KSerializer[] fieldSerializers = {null, null, null, null, new ArrayListSerializer(ItemDto.$serializer.INSTANCE), null, null, null, null, new ArrayListSerializer(StringSerializer.a)};

    public static final Companion Companion = new Companion();
    public final boolean paired;

    public final PlaylistRefDto playlist;
    public final int revision;

    public final String orientation;

    public final List<ItemDto> items;

    public final String status;

    public final BackgroundAudioDto backgroundAudio;

    public final PowerDto power;

    public final boolean watermark;

    public final List<String> watermarkMessages;

    // Each bit of mask marks a field that was present in the input; absent fields take their defaults.
    public ManifestRes(int mask, boolean paired, PlaylistRefDto playlist, int revision, String orientation, List items, String status, BackgroundAudioDto backgroundAudio, PowerDto power, boolean watermark, List watermarkMessages) {
        // Bit values follow the element index: 1 paired, 2 playlist, 4 revision, 8 orientation,
        // and so on up to 512 for watermarkMessages. Example: input with only paired true and
        // revision 3 gives mask 1 | 4 = 5. In that case orientation becomes landscape, both lists
        // become empty, watermark becomes true and the three records are null.
        if ((mask & 1) == 0) {
            this.paired = false;
        } else {
            this.paired = paired;
        }
        if ((mask & 2) == 0) {
            this.playlist = null;
        } else {
            this.playlist = playlist;
        }
        if ((mask & 4) == 0) {
            this.revision = 0;
        } else {
            this.revision = revision;
        }
        if ((mask & 8) == 0) {
            // landscape is the only non-empty string default; serialize compares against the same
            // literal, so both places must change together.
            this.orientation = "landscape";
        } else {
            this.orientation = orientation;
        }
        if ((mask & 16) == 0) {
            // Absent lists become empty rather than null, and hashCode later calls hashCode on
            // both lists without a null check.
            this.items = CollectionsKt.emptyList();
        } else {
            this.items = items;
        }
        if ((mask & 32) == 0) {
            this.status = null;
        } else {
            this.status = status;
        }
        if ((mask & 64) == 0) {
            this.backgroundAudio = null;
        } else {
            this.backgroundAudio = backgroundAudio;
        }
        if ((mask & 128) == 0) {
            this.power = null;
        } else {
            this.power = power;
        }
        if ((mask & 256) == 0) {
            // watermark defaults to true while paired defaults to false; the deserialize locals
            // for both start false, and only the mask decides which value is kept.
            this.watermark = true;
        } else {
            this.watermark = watermark;
        }
        if ((mask & 512) == 0) {
            this.watermarkMessages = CollectionsKt.emptyList();
        } else {
            this.watermarkMessages = watermarkMessages;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ManifestRes)) {
            return false;
        }
        ManifestRes manifestRes = (ManifestRes) other;
        // All ten fields take part; records and lists compare through Intrinsics.areEqual, which
        // calls their own equals and accepts two nulls.
        if (this.paired != manifestRes.paired || !Intrinsics.areEqual(this.playlist, manifestRes.playlist) || this.revision != manifestRes.revision || !Intrinsics.areEqual(this.orientation, manifestRes.orientation) || !Intrinsics.areEqual(this.items, manifestRes.items) || !Intrinsics.areEqual(this.status, manifestRes.status) || !Intrinsics.areEqual(this.backgroundAudio, manifestRes.backgroundAudio) || !Intrinsics.areEqual(this.power, manifestRes.power) || this.watermark != manifestRes.watermark || !Intrinsics.areEqual(this.watermarkMessages, manifestRes.watermarkMessages)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = Boolean.hashCode(this.paired) * 31;
        PlaylistRefDto playlistRefDto = this.playlist;
        // Fields are folded in declaration order, with the running value multiplied by 31 at each
        // step; a null record adds 0, and orientation is mixed in through Hashing.combine.
        int orientationHash = Hashing.combine((Integer.hashCode(this.revision) + (hashCode + (playlistRefDto == null ? 0 : playlistRefDto.hashCode())) * 31) * 31, 31, this.orientation);
        int itemsHash = (this.items.hashCode() + orientationHash) * 31;
        String str = this.status;
        int statusHash = (itemsHash + (str == null ? 0 : str.hashCode())) * 31;
        BackgroundAudioDto backgroundAudioDto = this.backgroundAudio;
        int audioHash = (statusHash + (backgroundAudioDto == null ? 0 : backgroundAudioDto.hashCode())) * 31;
        PowerDto powerDto = this.power;
        return this.watermarkMessages.hashCode() + (Boolean.hashCode(this.watermark) + ((audioHash + (powerDto != null ? powerDto.hashCode() : 0)) * 31)) * 31;
    }

    @Override
    public final String toString() {
        // The label showWatermark matches neither the Java field name watermark nor the serial
        // name show_watermark.
        return "ManifestRes(paired=" + this.paired + ", playlist=" + this.playlist + ", revision=" + this.revision + ", orientation=" + this.orientation + ", items=" + this.items + ", status=" + this.status + ", backgroundAudio=" + this.backgroundAudio + ", power=" + this.power + ", showWatermark=" + this.watermark + ", watermarkMessages=" + this.watermarkMessages + ")";
    }

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE = new $serializer();

        private static final SerialDescriptor descriptor;

        static {
            // Names are listed in index order 0 to 9, and three of them use snake_case spellings
            // that differ from the Java fields. Every element is registered with true, and each
            // one has a default in the constructor.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.elratro.player.data.api.ManifestRes", INSTANCE, 10);
            pluginGeneratedSerialDescriptor.l("paired", true);
            pluginGeneratedSerialDescriptor.l("playlist", true);
            pluginGeneratedSerialDescriptor.l("revision", true);
            pluginGeneratedSerialDescriptor.l("orientation", true);
            pluginGeneratedSerialDescriptor.l("items", true);
            pluginGeneratedSerialDescriptor.l("status", true);
            pluginGeneratedSerialDescriptor.l("background_audio", true);
            pluginGeneratedSerialDescriptor.l("power", true);
            pluginGeneratedSerialDescriptor.l("show_watermark", true);
            pluginGeneratedSerialDescriptor.l("watermark_messages", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
        private $serializer() {
        }

        @Override 
        public final KSerializer[] childSerializers() {
            KSerializer[] fieldSerializers = ManifestRes.fieldSerializers;
            // Slot order must match the descriptor. playlist, status, backgroundAudio and power
            // are wrapped with getNullable, while orientation uses the plain string serializer.
            // The list slots reuse fieldSerializers entries 4 and 9.
            return new KSerializer[]{BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(PlaylistRefDto.$serializer.INSTANCE), IntSerializer.INSTANCE, StringSerializer.a, fieldSerializers[4], BuiltinSerializersKt.getNullable(StringSerializer.a), BuiltinSerializersKt.getNullable(BackgroundAudioDto.$serializer.INSTANCE), BuiltinSerializersKt.getNullable(PowerDto.$serializer.INSTANCE), BooleanSerializer.INSTANCE, fieldSerializers[9]};
        }

        @Override 
        public final ManifestRes deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder compositeDecoder = new CompositeDecoder(decoder.beginStructure(serialDescriptor));
            // Read once so that cases 4 and 9 use the same list serializers that childSerializers
            // reports.
            KSerializer[] fieldSerializers = ManifestRes.fieldSerializers;
            boolean decoding = true;
            // These starting values are placeholders: when an element never appears, its bit stays
            // clear and the constructor ignores the local in favour of its own default.
            boolean paired = false;
            List items = null;
            PlaylistRefDto playlistRefDto = null;
            String orientation = null;
            List watermarkMessages = null;
            String status = null;
            BackgroundAudioDto backgroundAudioDto = null;
            PowerDto powerDto = null;
            int mask = 0;
            int revision = 0;
            boolean watermark = false;
            while (decoding) {
                int index = compositeDecoder.x(serialDescriptor);
                // Each case stores the value and sets bit 1 << index; -1 ends the loop, and any
                // other index throws UnknownFieldException, which aborts the whole manifest.
                switch (index) {
                    case -1:
                        decoding = false;
                        continue;
                    case 0:
                        paired = compositeDecoder.s(serialDescriptor, 0);
                        mask |= 1;
                        continue;
                    case 1:
                        // The nested records at 1, 6 and 7 and the string status at 5 pass their
                        // element serializer and the current local; the lists at 4 and 9 use a
                        // different call with the fieldSerializers entries.
                        playlistRefDto = (PlaylistRefDto) compositeDecoder.z(serialDescriptor, 1, PlaylistRefDto.$serializer.INSTANCE, playlistRefDto);
                        mask |= 2;
                        continue;
                    case 2:
                        revision = compositeDecoder.m(serialDescriptor, 2);
                        mask |= 4;
                        continue;
                    case 3:
                        orientation = compositeDecoder.v(serialDescriptor, 3);
                        mask |= 8;
                        continue;
                    case 4:
                        items = (List) compositeDecoder.B(serialDescriptor, 4, fieldSerializers[4], items);
                        mask |= 16;
                        continue;
                    case 5:
                        status = (String) compositeDecoder.z(serialDescriptor, 5, StringSerializer.a, status);
                        mask |= 32;
                        continue;
                    case 6:
                        backgroundAudioDto = (BackgroundAudioDto) compositeDecoder.z(serialDescriptor, 6, BackgroundAudioDto.$serializer.INSTANCE, backgroundAudioDto);
                        mask |= 64;
                        continue;
                    case 7:
                        powerDto = (PowerDto) compositeDecoder.z(serialDescriptor, 7, PowerDto.$serializer.INSTANCE, powerDto);
                        mask |= 128;
                        continue;
                    case 8:
                        watermark = compositeDecoder.s(serialDescriptor, 8);
                        mask |= 256;
                        continue;
                    case 9:
                        watermarkMessages = (List) compositeDecoder.B(serialDescriptor, 9, fieldSerializers[9], watermarkMessages);
                        mask |= 512;
                        continue;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            compositeDecoder.k(serialDescriptor);
            // mask comes first here, whereas the HeartbeatRes constructor takes it last; the
            // remaining arguments follow index order.
            return new ManifestRes(mask, paired, playlistRefDto, revision, orientation, items, status, backgroundAudioDto, powerDto, watermark, watermarkMessages);
        }

        @Override 
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override 
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (ManifestRes) obj);
        }

        @Override 
        public KSerializer[] typeParametersSerializers() {
            return u0_2.b;
        }

        public final void serialize(Encoder encoder, ManifestRes value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = descriptor;
            p_2 compositeEncoder = new p_2(encoder.beginStructure(serialDescriptor));
            KSerializer[] fieldSerializers = ManifestRes.fieldSerializers;
            // Fields still holding their default value are written only when the format asks for defaults.
            if (compositeEncoder.z(serialDescriptor, 0) || value.paired) {
                // paired is skipped when false, the constructor default for bit 1.
                compositeEncoder.q(serialDescriptor, 0, value.paired);
            }
            if (compositeEncoder.z(serialDescriptor, 1) || value.playlist != null) {
                compositeEncoder.v(serialDescriptor, 1, PlaylistRefDto.$serializer.INSTANCE, value.playlist);
            }
            if (compositeEncoder.z(serialDescriptor, 2) || value.revision != 0) {
                compositeEncoder.t(2, value.revision, serialDescriptor);
            }
            // Through Intrinsics.areEqual, a null orientation counts as different from landscape,
            // so it reaches the write instead of being skipped.
            if (compositeEncoder.z(serialDescriptor, 3) || !Intrinsics.areEqual(value.orientation, "landscape")) {
                compositeEncoder.x(serialDescriptor, 3, value.orientation);
            }
            // The comparison uses the same empty list that the constructor assigns. A list equal
            // to it is skipped on write and rebuilt as the empty list on read.
            if (compositeEncoder.z(serialDescriptor, 4) || !Intrinsics.areEqual(value.items, CollectionsKt.emptyList())) {
                compositeEncoder.w(serialDescriptor, 4, fieldSerializers[4], value.items);
            }
            if (compositeEncoder.z(serialDescriptor, 5) || value.status != null) {
                compositeEncoder.v(serialDescriptor, 5, StringSerializer.a, value.status);
            }
            if (compositeEncoder.z(serialDescriptor, 6) || value.backgroundAudio != null) {
                compositeEncoder.v(serialDescriptor, 6, BackgroundAudioDto.$serializer.INSTANCE, value.backgroundAudio);
            }
            if (compositeEncoder.z(serialDescriptor, 7) || value.power != null) {
                compositeEncoder.v(serialDescriptor, 7, PowerDto.$serializer.INSTANCE, value.power);
            }
            if (compositeEncoder.z(serialDescriptor, 8) || !value.watermark) {
                // Unlike paired, watermark is skipped when true, because its default is true.
                // Changing either default without changing its test here would alter the value
                // after a write and read.
                compositeEncoder.q(serialDescriptor, 8, value.watermark);
            }
            if (compositeEncoder.z(serialDescriptor, 9) || !Intrinsics.areEqual(value.watermarkMessages, CollectionsKt.emptyList())) {
                // Same rule as items at index 4, applied to the watermark_messages element.
                compositeEncoder.w(serialDescriptor, 9, fieldSerializers[9], value.watermarkMessages);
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
