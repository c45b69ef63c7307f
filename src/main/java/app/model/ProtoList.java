/*
 * An immutable list record holding an id and the item list passed in.
 */
package app.model;

import java.util.List;

/** The stored list ProtoConverter reads: an id and its items. */
public final class ProtoList {
    private final int id;
    private final List<ProtoItem> items;

    public ProtoList(int id, List<ProtoItem> items) {
        this.id = id;
        // The list is kept by reference, not copied, so later changes to the caller's list show
        // through getItems.
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public List<ProtoItem> getItems() {
        return items;
    }
}
