package l6;

/** Second shrunk name of PluginGeneratedSerialDescriptor. */
public class w0_2 extends PluginGeneratedSerialDescriptor {
    public w0_2(String serialName, kotlinx.serialization.internal.GeneratedSerializer<?> generatedSerializer, int elementsCount) {
        super(serialName, generatedSerializer, elementsCount);
    }
}
