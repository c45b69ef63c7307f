/*
 * Adds no members; its constructor hands all three arguments to PluginGeneratedSerialDescriptor
 * unchanged.
 */
package l6;

/** PluginGeneratedSerialDescriptor under the second name some DTO serializers use. */
public class w0_2 extends PluginGeneratedSerialDescriptor {
    public w0_2(String serialName, kotlinx.serialization.internal.GeneratedSerializer<?> generatedSerializer, int elementsCount) {
        super(serialName, generatedSerializer, elementsCount);
    }
}
