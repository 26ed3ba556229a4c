/*
 * Rebuilds Java objects from decoded primitives. A LIST input is an object table: entry 0 is the
 * root and each entry is a record holding either a predefined class code (16 for lists, 18 for
 * maps) or a class name, plus its contents. Values inside entries are scalars or one-element
 * records pointing to another table index; resolveReference follows these through a per-call
 * cache, so shared and cyclic references come back as the same instance. Named classes are created
 * through the MessageClassFactory and a public no-argument constructor, then filled through
 * PropertyAccessor by populateObject.
 */
package com.fenrero.android.protocol.serialization;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.fenrero.android.property.PropertyAccessor;
import com.fenrero.android.protocol.primitive.MttBinary;
import com.fenrero.android.protocol.primitive.MttDouble;
import com.fenrero.android.protocol.primitive.MttFloat;
import com.fenrero.android.protocol.primitive.MttInteger;
import com.fenrero.android.protocol.primitive.MttList;
import com.fenrero.android.protocol.primitive.MttLong;
import com.fenrero.android.protocol.primitive.MttPrimitive;
import com.fenrero.android.protocol.primitive.MttPrimitive.MttPrimitiveType;
import com.fenrero.android.protocol.primitive.MttRecord;
import com.fenrero.android.protocol.primitive.MttText;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MttObjectDecoder implements ObjectDecoder {

    /**
     * Shared marker for empty lists and empty maps: populateObject compares against it by identity
     * and leaves such fields untouched, keeping whatever the new instance already holds.
     */
    private static final Collection<Object> EMPTY_LIST = ImmutableList
            .of();

    private final MessageClassFactory factory;
    private final PropertyAccessor fieldAccessor;

    public MttObjectDecoder(final MessageClassFactory defaultMsgClassFactory) {
        factory = defaultMsgClassFactory;
        fieldAccessor = new PropertyAccessor();
    }

    @Override
    public final Object decode(final MttPrimitive msg) {
        // Non-list input is treated as one scalar value decoded without a reference table.
        if (msg.getType() == MttPrimitiveType.LIST) {
            @SuppressWarnings("unchecked")
            final MttList<MttPrimitive> mttObjectVector = (MttList<MttPrimitive>) msg;
            // A fresh DecodeState per call means no cache entries carry over between decode calls.
            final DecodeState ds = new DecodeState(mttObjectVector, new HashMap<Integer, Object>(
                    mttObjectVector.size()));
            final Object object = resolveReference(ds, 0);
            return object;
        } else {
            return decodeValue(msg, null);
        }
    }

    /**
     * Returns the object for table entry idx, decoding it on first use. Containers and named
     * objects are put into the cache before their contents are decoded, so a reference back to an
     * entry under construction returns the partly built instance instead of recursing forever.
     * Example: entry 0 is a Node whose field next points to 1, and entry 1 a Node whose next
     * points to 0; resolving 0 caches node A, resolving 1 caches node B, and B's reference to 0
     * hits the cache and returns A.
     */
    private Object resolveReference(final DecodeState ds, final int idx) {
        // NULL entries are never cached and are re-read on each reference, which only yields null
        // again.
        Object obj = ds.cache.get(idx);
        // cache miss
        if (obj == null) {
            final MttPrimitive msg = ds.list.get(idx);
            switch (msg.getType()) {
            case RECORD:
                final MttRecord rec = (MttRecord) msg;

                // Element 0 selects the kind: an INTEGER is a predefined class code, TEXT is a
                // class name; element 1 holds the contents.
                switch (rec.getElt(0).getType()) {
                case INTEGER:
                    final int cls = ((MttInteger) rec.getElt(0)).value();
                    switch (cls) {
                    case 16: // predefined list class
                        final MttList<MttPrimitive> l = (MttList<MttPrimitive>) rec.getElt(1);
                        // Empty lists resolve to the shared EMPTY_LIST marker rather than a new
                        // collection.
                        if (l.isEmpty()) {
                            obj = EMPTY_LIST;
                            ds.cache.put(idx, obj);
                        } else {
                            final Collection<Object> elements = new ArrayList<Object>(l.size());
                            // Cached before filling so elements that refer back to this entry see
                            // the same collection.
                            ds.cache.put(idx, elements);
                            for (final MttPrimitive e : l) {
                                elements.add(decodeValue(e, ds));
                            }
                            obj = elements;
                        }
                        break;
                    case 18: // predefined map class

                        final MttList<MttPrimitive> mapStream = (MttList<MttPrimitive>) rec.getElt(1);
                        if (mapStream.isEmpty()) {
                            // An empty map also resolves to EMPTY_LIST, so populateObject skips it
                            // like an empty list.
                            obj = EMPTY_LIST;
                            ds.cache.put(idx, obj);
                        } else {
                            final Map<Object, Object> map = new HashMap<Object, Object>();
                            ds.cache.put(idx, map);
                            for (final MttPrimitive pair : mapStream) {
                                // Each map entry is a two-element record: key at 0, value at 1,
                                // both decoded like field values; a repeated key keeps its last
                                // value.
                                final MttRecord p = (MttRecord) pair;
                                final Object key = decodeValue(p.getElt(0), ds);
                                final Object value = decodeValue(p.getElt(1), ds);
                                map.put(key, value);
                            }
                            obj = map;
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Unknow predefined class.");
                    }
                    break;
                case TEXT:
                    final String className = ((MttText) rec.getElt(0)).value();
                    obj = instantiateClass(className);
                    // The bare instance is cached before its fields are decoded, which is what
                    // lets cyclic references resolve.
                    ds.cache.put(idx, obj);
                    populateObject(obj, decodeMap((MttList<MttRecord>) rec.getElt(1), ds));

                    break;
                default:
                    throw new IllegalArgumentException(
                            String.format("Wrong Object encoding: Unknow data class %s", rec.getElt(0).getType())
                            );
                }
                break;
            case NULL:
                obj = null;
                break;
            default:
                throw new IllegalArgumentException("Wrong Object encoding");
            }
        }
        return obj;
    }

    /**
     * Resolves the name through the factory and calls the public no-argument constructor;
     * getConstructor finds only public ones. Any failure, including an unknown name, surfaces as
     * IllegalArgumentException wrapping the cause.
     */
    private Object instantiateClass(final String className) {
        try {
            final Class<?> clazz = factory.resolveClass(className);
            if (clazz == null) {
                throw new ClassNotFoundException(String.format("Unable to resolve class for %s", className));
            }
            final Constructor<?> constructor = clazz.getConstructor();
            final Object instance = constructor.newInstance();
            Preconditions.checkNotNull(instance, "instance cannot be null");

            return instance;
        } catch (final InvocationTargetException e) {
            // Stack traces of the constructor's own exception are printed before wrapping.
            final Throwable tc = e.getCause();
            if (tc != null) {
                tc.printStackTrace();
            }
            final Throwable te = e.getTargetException();
            if (te != null) {
                te.printStackTrace();
            }
            throw new IllegalArgumentException(e);
        } catch (final Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Turns a list of (name TEXT, value) records into a field map; a null list gives an empty map,
     * and a repeated name keeps its last value.
     */
    private Map<java.lang.String, Object> decodeMap(final MttList<MttRecord> l, final DecodeState ds) {
        Map<java.lang.String, Object> map;
        if (l == null) {
            map = new HashMap<java.lang.String, Object>(0);
        } else {
            map = new HashMap<java.lang.String, Object>(l.size());
            for (final MttRecord elt : l) {
                final String key = ((MttText) elt.getElt(0)).value();

                map.put(key, decodeValue(elt.getElt(1), ds));
            }
        }
        return map;
    }

    /**
     * Maps one primitive to its Java value: numbers are boxed, TEXT gives its String, BINARY gives
     * the wrapped array itself, TRUE and FALSE come from the type tag alone, and a one-element
     * record is a reference resolved through ds. LIST and any other tag are rejected.
     */
    private Object decodeValue(final MttPrimitive attributeValue, final DecodeState ds) {
        final Object fieldValue;
        switch (attributeValue.getType()) {
        case INTEGER:
            fieldValue = Integer.valueOf(((MttInteger) attributeValue).value());
            break;
        case TEXT:
            fieldValue = ((MttText) attributeValue).value();
            break;
        case RECORD:
            final MttRecord mttRecord = (MttRecord) attributeValue;
            // Only one-element records are accepted here: element 0 must be the INTEGER index of
            // the referenced table entry.
            if (mttRecord.size() != 1) { // reference
                throw new IllegalArgumentException("Unexpected record size:" + mttRecord.size());
            }
            fieldValue = resolveReference(ds, ((MttInteger) mttRecord.getElt(0)).value());
            break;
        case NULL:
            fieldValue = null;
            break;
        case BINARY:
            fieldValue = ((MttBinary) attributeValue).value();
            break;
        case DOUBLE:
            fieldValue = Double.valueOf(((MttDouble) attributeValue).value());
            break;
        case FALSE:
            fieldValue = false;
            break;
        case TRUE:
            fieldValue = true;
            break;
        case FLOAT:
            fieldValue = Float.valueOf(((MttFloat) attributeValue).value());
            break;
        case LONG:
            fieldValue = Long.valueOf(((MttLong) attributeValue).value());
            break;
        default:
            throw new IllegalArgumentException("Unsupported attribute type: " + attributeValue.getType());
        }
        return fieldValue;
    }

    /**
     * Copies decoded field values onto instance through PropertyAccessor; any reflective failure
     * is wrapped in IllegalArgumentException, and entries set before the failure stay set.
     */
    private void populateObject(final Object instance, final Map<java.lang.String, Object> data) {
        try {
            for (final java.util.Map.Entry<java.lang.String, Object> entry : data
                    .entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                if (value != EMPTY_LIST) {
                    if (value instanceof Collection) {
                        final Collection<?> collection = (Collection<?>) value;
                        final Class<?> type = fieldAccessor.getPropertyType(instance, key);
                        // For an array-typed property the collection is copied into a new array of
                        // the component type; Array.set unboxes into primitive arrays, so [1, 2]
                        // for an int[] field becomes an int[] holding 1 and 2.
                        if (type.isArray()) {
                            Object array = null;
                            if (collection.size() == 0) {
                                array = null;
                            } else {
                                array = java.lang.reflect.Array.newInstance(type.getComponentType(),
                                        collection.size());
                                final Iterator<?> it = collection.iterator();
                                for (int i = 0; it.hasNext(); i++) {
                                    java.lang.reflect.Array.set(array, i, it.next());
                                }
                            }

                            Log.d("TAG",
                                    String.format("Set %s with %s", key, type.getName()));
                            fieldAccessor.setProperty(instance, key, array);
                        } else {
                            // Otherwise an existing collection on the object is cleared and
                            // refilled, keeping its own class; when the property is null a HashSet
                            // is created for Set-typed properties and an ArrayList for all others.
                            @SuppressWarnings("unchecked")
                            Collection<Object> c = (Collection<Object>) fieldAccessor.getProperty(instance, key);
                            // property not set yet: create a collection matching the declared type
                            if (c == null && Set.class.isAssignableFrom(type)) {
                                c = Sets.<Object> newHashSet(collection);
                                fieldAccessor.setProperty(instance, key, c);
                            } else if (c == null) {
                                c = Lists.<Object> newArrayList(collection);
                                fieldAccessor.setProperty(instance, key, c);
                            } else {
                                c.clear();
                                c.addAll(collection);
                            }
                        }
                    } else if (value instanceof Map) {
                        // Maps follow the same rule: refill an existing map, or set a new HashMap
                        // copy when the property is null.
                        final Map<?, ?> m = (Map<?, ?>) value;
                        @SuppressWarnings("unchecked")
                        Map<Object, Object> dataMap = (Map<Object, Object>) fieldAccessor.getProperty(instance, key);
                        if (dataMap == null) {
                            dataMap = Maps.<Object, Object> newHashMap(m);
                            fieldAccessor.setProperty(instance, key, dataMap);
                        } else {
                            dataMap.clear();
                            dataMap.putAll(m);
                        }
                    } else {
                        // Scalars, byte arrays and nested objects are assigned as they are.
                        fieldAccessor.setProperty(instance, key, value);
                    }
                }
            }

        } catch (final Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Per-call pair of the object table and the index-to-object cache that resolveReference shares
     * with decodeValue.
     */
    private static final class DecodeState {
        private final MttList<MttPrimitive> list;
        private final Map<Integer, Object> cache;

        DecodeState(final MttList<MttPrimitive> l, final Map<Integer, Object> cache) {
            super();
            list = l;
            this.cache = cache;
        }
    }
}
