package app.schema;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashSet;

import kotlinx.serialization.descriptors.SerialDescriptor;

import p5.h_2;

/**
 * Collects the element names, descriptors, annotations and optional flags of a serial descriptor.
 */
public final class DescriptorBuilder {
    /**
     * These lists run in parallel: index i in each one describes the same element. addElement
     * appends to all of them together.
     */
    public final ArrayList elementAnnotations;
    public final ArrayList elementDescriptors;
    public final HashSet elementNameSet;
    public final ArrayList elementNames;
    public final ArrayList elementOptional;
    public final String serialName;

    /**
     * The builder constructor with the provided [serialName].
     */
    public DescriptorBuilder(final String serialName) {
        h_2.e("serialName", (Object)serialName);
        this.serialName = serialName;
        this.elementNames = new ArrayList();
        this.elementNameSet = new HashSet();
        this.elementDescriptors = new ArrayList();
        this.elementAnnotations = new ArrayList();
        this.elementOptional = new ArrayList();
    }

    /**
     * Registers an element; element names must be unique within the builder.
     */
    public static void addElement(final DescriptorBuilder builder, final String name, final SerialDescriptor descriptor) {
        h_2.e("descriptor", (Object)descriptor);
        // A repeated name throws before any list is touched, which keeps the lists the same
        // length.
        if (!builder.elementNameSet.add(name)) {
            final String message = "Element with name '" + name + "' is already registered in " + builder.serialName;
            throw new IllegalArgumentException(message.toString());
        }
        builder.elementNames.add(name);
        builder.elementDescriptors.add(descriptor);
        // Each new element starts with an empty list as its annotations and is not optional.
        builder.elementAnnotations.add(CollectionsKt.emptyList());
        builder.elementOptional.add(Boolean.FALSE);
    }
}
