/*
 * Serial descriptor that reuses a GeneratedDescriptor's element tables and kind but carries its
 * own name: the original's name with the class's simple name in angle brackets. Element queries
 * read the original's public arrays by index, so an index outside 0 to elementsCount-1 throws
 * ArrayIndexOutOfBoundsException. Name lookups go through the original's getElementIndex. It
 * always reports not nullable and not inline, and it has no class-level annotations.
 */
package app.schema;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.ClassReference;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;

import p5.h_2;

import x6.l;

/**
 * Descriptor that wraps another descriptor together with a class reference.
 */
public final class ContextualDescriptor implements SerialDescriptor {
    public final ClassReference kClass;
    public final GeneratedDescriptor original;
    public final String serialName;
    
    public ContextualDescriptor(final GeneratedDescriptor original, final ClassReference kClass) {
        this.original = original;
        this.kClass = kClass;
        // Example: an original named "Box" and a class whose simple name is "Item" give
        // "Box<Item>".
        this.serialName = original.serialName + "<" + kClass.getSimpleName() + ">";
    }

    @Override
    public final String getSerialName() {
        return this.serialName;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(final String s) {
        h_2.e("name", (Object)s);
        return this.original.getElementIndex(s);
    }

    @Override
    public final SerialKind getKind() {
        return this.original.generatedSerializer;
    }

    public final boolean equals(final Object obj) {
        int n;
        if (obj instanceof ContextualDescriptor) {
            SerialDescriptor serialDescriptor;
            if (obj instanceof ContextualDescriptor) {
                serialDescriptor = (SerialDescriptor)obj;
            }
            else {
                serialDescriptor = null;
            }
            // Two wrappers are equal only when both the originals and the class references are
            // equal; serialName is not compared because it is derived from those two.
            if (serialDescriptor != null && this.original.equals(((ContextualDescriptor)serialDescriptor).original) && ((ContextualDescriptor)serialDescriptor).kClass.equals(this.kClass)) {
                n = 1;
                return n != 0;
            }
        }
        n = 0;
        return n != 0;
    }

    @Override
    public final int getElementsCount() {
        return this.original.elementsCount;
    }

    @Override
    public final String getElementName(final int n) {
        // Reads the original's array directly, so the wrapper always sees the same element names
        // the original holds.
        return this.original.elementNames[n];
    }

    @Override
    public final List getAnnotations() {
        return CollectionsKt.emptyList();
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    public final int hashCode() {
        return 31 * this.kClass.hashCode() + this.serialName.hashCode();
    }

    @Override
    public final List getElementAnnotations(final int n) {
        return this.original.elementAnnotations[n];
    }

    @Override
    public final SerialDescriptor getElementDescriptor(final int n) {
        return this.original.elementDescriptors[n];
    }

    @Override
    public final boolean isElementOptional(final int n) {
        return this.original.elementOptional[n];
    }

    public final String toString() {
        return "ContextDescriptor(kClass: " + this.kClass + ", original: " + this.original + ")";
    }
}
