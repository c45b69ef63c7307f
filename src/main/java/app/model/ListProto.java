package app.model;

import com.google.crypto.tink.shaded.protobuf.x_2;

import java.util.ArrayList;
import java.util.List;

/** The list message ProtoConverter builds: an id and its items. */
public final class ListProto {
    public int id;
    public final List<ItemProto> items = new ArrayList<>();

    public static x_2 newBuilder() {
        return new x_2(new ListProto());
    }

    public static void setId(ListProto list, int id) {
        list.id = id;
    }

    public static void addItem(ListProto list, ItemProto item) {
        list.items.add(item);
    }
}
