package app.model;

/** An item's event kind; ProtoConverter only copies it, so no values are named here. */
public enum EventKind {
}
