/*
 * Serial descriptor built from a DescriptorBuilder. The constructor copies the builder's lists
 * into arrays, a name set and a name-to-index map, and every element query then reads those
 * structures by index. Equality compares the name, the type-parameter descriptors, the element
 * count and each element's serial name and kind. The hash is computed on first use by
 * kotlinx.serialization's hashCodeImpl and kept in a Lazy. ContextualDescriptor reads the same
 * public arrays directly.
 */
package app.schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.internal.CachedNames;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;

import l6.u0_2;

import p5.h_2;

import x6.l;

public final class GeneratedDescriptor implements SerialDescriptor, CachedNames {
    /**
     * Taken from the caller rather than from the builder's list size; equals and toString loop up
     * to this count over the element arrays, so it must not exceed the number of registered
     * elements.
     */
    public final int elementsCount;
    public final HashSet elementNameSet;
    public final String[] elementNames;
    public final SerialDescriptor[] elementDescriptors;
    public final List[] elementAnnotations;
    public final boolean[] elementOptional;
    
    /**
     * Maps each element name to its position; for example, names [id, title] give {id=0, title=1}.
     */
    public final Map indexByName;
    public final SerialDescriptor[] typeParameterDescriptors;
    public final Lazy hashCodeLazy;
    public final String serialName;
    public final SerialKind generatedSerializer;
    
    public GeneratedDescriptor(final String serialName, final SerialKind generatedSerializer, final int elementsCount, final List typeParameters, final DescriptorBuilder descriptorBuilder) {
        h_2.e("serialName", (Object)serialName);
        this.serialName = serialName;
        this.generatedSerializer = generatedSerializer;
        this.elementsCount = elementsCount;
        final ArrayList elementNames = descriptorBuilder.elementNames;
        h_2.e("<this>", (Object)elementNames);
        // Sizes the HashSet from the name count so that copying the names in does not force a
        // rehash.
        final HashSet elementNameSet = new HashSet(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(elementNames, 12)));
        CollectionsKt.toCollection(elementNames, elementNameSet);
        this.elementNameSet = elementNameSet;
        this.elementNames = (String[]) elementNames.toArray(new String[0]);
        this.elementDescriptors = u0_2.c(descriptorBuilder.elementDescriptors);
        this.elementAnnotations = (List[]) descriptorBuilder.elementAnnotations.toArray(new List[0]);
        final ArrayList elementOptional = descriptorBuilder.elementOptional;
        h_2.e("<this>", (Object)elementOptional);
        // Unboxes the optional flags into a primitive array; DescriptorBuilder.addElement only
        // ever appends Boolean.FALSE, so each element built that way starts as required.
        final boolean[] array = new boolean[elementOptional.size()];
        final Iterator<Boolean> iterator2 = elementOptional.iterator();
        int i2 = 0;
        while (iterator2.hasNext()) {
            array[i2] = (boolean)iterator2.next();
            ++i2;
        }
        this.elementOptional = array;
        final Iterable indexedNames = ArraysKt.withIndex(this.elementNames);
        final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(indexedNames, 10));
        final Iterator iterator3 = indexedNames.iterator();
        while (iterator3.hasNext()) {
            final IndexedValue indexedName = (IndexedValue) iterator3.next();
            list.add(new Pair(indexedName.getValue(), indexedName.getIndex()));
        }
        // toMap would keep the last index for a repeated name, but DescriptorBuilder.addElement
        // rejects duplicate names, so each name maps to exactly one index.
        this.indexByName = MapsKt.toMap(list);
        this.typeParameterDescriptors = u0_2.c(typeParameters);
        // The hash over this descriptor and its type-parameter descriptors is computed only on the
        // first hashCode() call and is reused afterwards.
        final Function0 o0_2Impl = () -> PluginGeneratedSerialDescriptorKt.hashCodeImpl(this, this.typeParameterDescriptors);
        this.hashCodeLazy = LazyKt.lazy(o0_2Impl);
    }

    @Override
    public final String getSerialName() {
        return this.serialName;
    }

    @Override
    public final Set getSerialNames() {
        // Returns the set built in the constructor itself, not a copy.
        return this.elementNameSet;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(final String s) {
        h_2.e("name", (Object)s);
        final Integer n = (Integer)this.indexByName.get(s);
        int intValue;
        if (n != null) {
            intValue = n;
        }
        else {
            // -3 is kotlinx.serialization's CompositeDecoder.UNKNOWN_NAME, which tells a decoder
            // the key matches no element.
            intValue = -3;
        }
        return intValue;
    }

    @Override
    public final SerialKind getKind() {
        return this.generatedSerializer;
    }

    public final boolean equals(final Object other) {
        boolean b;
        if (this != other) {
            if (other instanceof GeneratedDescriptor) {
                final SerialDescriptor serialDescriptor = (SerialDescriptor)other;
                // Only another GeneratedDescriptor can match, and elements are compared only by
                // serial name and kind, so equals never recurses into element descriptors. Element
                // names, annotations and optional flags are not compared. For example, two
                // one-element descriptors named "Box" whose element is kotlin.String of kind
                // STRING are equal even when the element names differ.
                if (h_2.a(this.serialName, serialDescriptor.getSerialName()) && Arrays.equals(this.typeParameterDescriptors, ((GeneratedDescriptor)other).typeParameterDescriptors) && serialDescriptor.getElementsCount() == this.elementsCount) {
                    int i = 0;
                    while (i < this.elementsCount) {
                        if (h_2.a(this.elementDescriptors[i].getSerialName(), serialDescriptor.getElementDescriptor(i).getSerialName()) && h_2.a(this.elementDescriptors[i].getKind(), serialDescriptor.getElementDescriptor(i).getKind())) {
                            ++i;
                        }
                        else {
                            b = false;
                            return b;
                        }
                    }
                    b = true;
                }
                else {
                    b = false;
                }
            }
            else {
                b = false;
            }
        }
        else {
            b = true;
        }
        return b;
    }

    @Override
    public final int getElementsCount() {
        return this.elementsCount;
    }

    @Override
    public final String getElementName(final int n) {
        return this.elementNames[n];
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
        return ((Number)this.hashCodeLazy.getValue()).intValue();
    }

    @Override
    public final List getElementAnnotations(final int n) {
        return this.elementAnnotations[n];
    }

    @Override
    public final SerialDescriptor getElementDescriptor(final int n) {
        return this.elementDescriptors[n];
    }

    @Override
    public final boolean isElementOptional(final int n) {
        return this.elementOptional[n];
    }

    public final String toString() {
        // Example: name "Box" with elements id of kotlin.Int and title of kotlin.String prints
        // "Box(id: kotlin.Int, title: kotlin.String)"; a limit of -1 means no truncation, so "..."
        // never appears.
        return CollectionsKt.joinToString(RangesKt.until(0, this.elementsCount), ", ", this.serialName + "(", ")", -1, "...", i -> this.elementNames[i] + ": " + this.elementDescriptors[i].getSerialName());
    }
}
