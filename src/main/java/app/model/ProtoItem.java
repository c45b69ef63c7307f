/*
 * An immutable item record: four values set once in the constructor and read through getters. The
 * source is a nested type that carries only a name.
 */
package app.model;

/** A stored item ProtoConverter reads: its source (named), device type, event kind and id. */
public final class ProtoItem {
    /**
     * Stored as given, with no null check, so a caller reading getSource().getName() needs a
     * non-null source.
     */
    private final Source source;
    private final DeviceType deviceType;
    private final EventKind eventKind;
    private final int id;

    public ProtoItem(Source source, DeviceType deviceType, EventKind eventKind, int id) {
        this.source = source;
        this.deviceType = deviceType;
        this.eventKind = eventKind;
        this.id = id;
    }

    public Source getSource() {
        return source;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public EventKind getEventKind() {
        return eventKind;
    }

    public int getId() {
        return id;
    }

    /** Where an item comes from; only its name is read. */
    public static final class Source {
        /**
         * The nested type's only field, set once and never changed.
         */
        private final String name;

        public Source(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
