/*
 * Converts a ProtoList into a ListProto message. It sets the list id, then builds one ItemProto
 * per item from its source name, device type, event kind and id, appending each in iteration
 * order. Every setter is preceded by f() on the same builder, and that pairing is kept throughout.
 */
package app.proto;

import app.model.DeviceType;
import app.model.EventKind;
import app.model.ItemProto;
import app.model.ListProto;
import app.model.MessageBuilder;
import app.model.ProtoItem;
import app.model.ProtoList;

import java.nio.charset.Charset;
import java.util.List;

public abstract class ProtoConverter {

    public static final int DEFAULT_VALUE = 0;

    static {
        // The returned charset is discarded, so only the lookup runs when the class loads.
        Charset.forName("UTF-8");
    }

    public static ListProto convert(ProtoList store) {
        MessageBuilder listBuilder = ListProto.newBuilder();
        int id = store.getId();
        listBuilder.f();
        ListProto.setId((ListProto) listBuilder.j, id);
        // An empty item list yields a message carrying only the id. An item with a null source
        // throws at getName.
        for (ProtoItem item : (List<ProtoItem>) store.getItems()) {
            MessageBuilder itemBuilder = ItemProto.newBuilder();
            String name = item.getSource().getName();
            itemBuilder.f();
            ItemProto.setName((ItemProto) itemBuilder.j, name);
            DeviceType deviceType = item.getDeviceType();
            itemBuilder.f();
            ItemProto.setDeviceType((ItemProto) itemBuilder.j, deviceType);
            EventKind eventKind = item.getEventKind();
            itemBuilder.f();
            ItemProto.setEventKind((ItemProto) itemBuilder.j, eventKind);
            int itemId = item.getId();
            itemBuilder.f();
            ItemProto.setId((ItemProto) itemBuilder.j, itemId);
            // Each item is fully built before it is added, so the list holds finished messages.
            ItemProto builtItem = (ItemProto) itemBuilder.c();
            listBuilder.f();
            ListProto.addItem((ListProto) listBuilder.j, builtItem);
        }
        return (ListProto) listBuilder.c();
    }

}
