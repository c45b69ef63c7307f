/*
 * A mutable item record filled through static setters. newBuilder wraps a new, empty instance in a
 * MessageBuilder, whose c() returns that same instance.
 */
package app.model;

/** The item message ProtoConverter builds. */
public final class ItemProto {
    public String name;
    public DeviceType deviceType;
    public EventKind eventKind;
    /**
     * The id is a primitive, so an item whose id was never set keeps 0.
     */
    public int id;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new ItemProto());
    }

    public static void setName(ItemProto item, String name) {
        item.name = name;
    }

    public static void setDeviceType(ItemProto item, DeviceType deviceType) {
        item.deviceType = deviceType;
    }

    public static void setEventKind(ItemProto item, EventKind eventKind) {
        item.eventKind = eventKind;
    }

    public static void setId(ItemProto item, int id) {
        item.id = id;
    }
}
