/*
 * A list record filled through static setters after newBuilder wraps a new instance.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/** The list message ProtoConverter builds: an id and its items. */
public final class ListProto {
    public int id;
    /**
     * Created empty and never reassigned, so addItem appends items in call order and the list is
     * never null.
     */
    public final List<ItemProto> items = new ArrayList<>();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new ListProto());
    }

    public static void setId(ListProto list, int id) {
        list.id = id;
    }

    public static void addItem(ListProto list, ItemProto item) {
        list.items.add(item);
    }
}
