/*
 * Passes its constructor arguments straight to the library class and adds one forwarding method.
 */
package l6;

/**
 * kotlinx.serialization's PluginGeneratedSerialDescriptor as the DTO serializers use it, with the
 * member {@code l} that they call for addElement.
 */
public class PluginGeneratedSerialDescriptor extends kotlinx.serialization.internal.PluginGeneratedSerialDescriptor {
    public PluginGeneratedSerialDescriptor(String serialName, kotlinx.serialization.internal.GeneratedSerializer<?> generatedSerializer, int elementsCount) {
        super(serialName, generatedSerializer, elementsCount);
    }

    /**
     * Each call takes the next element index, so calls must follow the order in which elements are
     * numbered.
     */
    public final void l(String name, boolean isOptional) {
        addElement(name, isOptional);
    }
}
