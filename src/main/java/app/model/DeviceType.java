package app.model;

/** An item's device type; ProtoConverter only copies it, so no values are named here. */
public enum DeviceType {
}
