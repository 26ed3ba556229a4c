package com.fenrero.android.protocol.serialization;

import com.fenrero.android.property.PropertyAccessor;
import com.fenrero.android.protocol.primitive.MttBinary;
import com.fenrero.android.protocol.primitive.MttBoolean;
import com.fenrero.android.protocol.primitive.MttDouble;
import com.fenrero.android.protocol.primitive.MttFloat;
import com.fenrero.android.protocol.primitive.MttInteger;
import com.fenrero.android.protocol.primitive.MttList;
import com.fenrero.android.protocol.primitive.MttLong;
import com.fenrero.android.protocol.primitive.MttNull;
import com.fenrero.android.protocol.primitive.MttPrimitive;
import com.fenrero.android.protocol.primitive.MttPrimitive.MttPrimitiveType;
import com.fenrero.android.protocol.primitive.MttRecord;
import com.fenrero.android.protocol.primitive.MttText;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Underlying encoding mechanism behind {@link ObjectEncoder#encode(Object)}.<br>
 * Object properties int he graph are serialized as records.<br>
 * Lists, arrays and maps are treated as {@link MttList}s and encoded accordingly.<br>
 * See {@link #encode(Object)} for additional details.
 */
public final class ObjectGraphEncoder implements ObjectEncoder {
    /**
     * The mechanism used to reflect over the object graph and retrieve each node properties.
     */
    private final PropertyAccessor beanMapper = new PropertyAccessor();
    /** The value-to-symbol resolver. */
    private final ValueProvider typeResolver;

    /**
     * Initializes a newly instantiated {@link ObjectGraphEncoder}.
     *
     * @param aTypeResolver the value-to-symbol resolver. musn't be <code>null</code>.
     */
    public ObjectGraphEncoder(final ValueProvider aTypeResolver) {
        typeResolver = aTypeResolver;
    }


    /** {@inheritDoc} */
    @Override
    public final MttPrimitive encode(final Object anObject)
    {
        final EncodingState state = new EncodingState();

        final MttPrimitive primitive = encodeValue(state, anObject);

        return ((primitive.getType() == MttPrimitiveType.RECORD) ? state.elements : primitive);
    }


    /**
     * Converts a java {@link Object} to a suitable {@link MttPrimitive}.
     *
     * @param anObject the source object characterized by a java type and serializable properties. may be
     *                 <code>null</code>.
     * @param aState   the current state of the encoding operation. musn't be <code>null</code>.
     * @return the resulting object. isn't <code>null</code>.
     * @throws IllegalArgumentException if the object type cannot be resolved to a MTT symbol using
     *                                  current instance resolver, or if its properties can't be read.
     */
    private MttRecord encodeObject(final Object anObject, final EncodingState aState)
    {
        // An object referenced more than once in the graph is encoded as the same reference record.
        MttRecord result = aState.records.get(anObject);
        if (result != null) {
            return result;
        }

        result = new MttRecord(1);
        result.setElt(0, new MttInteger(aState.records.size()));
        aState.records.put(anObject, result);

        MttRecord root = new MttRecord(2);
        aState.elements.add(root);

        if (anObject instanceof Collection<?>) {
            // Covers sets and lists
            final Collection<?> collection = (Collection<?>) anObject;
            final MttList<MttPrimitive> list = new MttList<MttPrimitive>(collection.size());
            root.setElt(0, new MttInteger(16));
            root.setElt(1, list);
            for (final Object _item : collection) {
                final MttPrimitive item = encodeValue(aState, _item);

                if (item != null) {
                    list.add(item);
                }
            }
        } else if (anObject.getClass().isArray()) {
            final MttList<MttPrimitive> list = new MttList<MttPrimitive>(Array.getLength(anObject));
            root.setElt(0, new MttInteger(16));
            root.setElt(1, list);
            for (int i = 0; i < Array.getLength(anObject); i++) {
                final MttPrimitive item = encodeValue(aState, Array.get(anObject, i));

                if (item != null) {
                    list.add(item);
                }
            }
        } else if (anObject instanceof Map<?, ?>) {
            // Each entry becomes a (key, value) record
            final Map<?, ?> map = (Map<?, ?>) anObject;
            final MttList<MttPrimitive> list = new MttList<MttPrimitive>(map.size());
            root.setElt(0, new MttInteger(18));
            root.setElt(1, list);
            for (final Map.Entry<?, ?> _item : map.entrySet()) {
                final Object key = _item.getKey();
                final Object value = _item.getValue();

                final MttRecord item = new MttRecord(2);
                item.setElt(0, encodeValue(aState, key));
                item.setElt(1, encodeValue(aState, value));

                list.add(item);
            }
        } else {
            final String type = typeResolver.getTypeName(anObject.getClass());
            if (type == null) {
                throw new IllegalArgumentException(String.format("Unable to resolve class %s", anObject.getClass().getName()));
            }

            root.setElt(0, new MttText(type));

            final Map<String, Object> properties;
            // Scans the object for serializable properties
            try {
                properties = beanMapper.getProperties(anObject);
            } catch (final Exception e) {
                throw new IllegalArgumentException(e);
            }
            // Ignore java-related properties
            properties.remove("class");
            properties.remove("declaringClass");


            // Encode the remaining properties
            root.setElt(1, encodeProperties(aState, properties));
        }
        return result;
    }


    /**
     * Converts an object properties to a list of property records. <code>null</code> values are ignored.
     *
     * @param aState       the current state of the encoding operation. musn't be <code>null</code>.
     * @param theProperties the properties as a map of the property name and value. musn't be <code>null</code>. may
     *                      be empty but shall reference a valid object.
     * @return the resulting list. isn't <code>null</code>. may be empty.
     */
    private MttList<MttPrimitive> encodeProperties(final EncodingState aState, final Map<String, Object> theProperties)
    {
        final MttList<MttPrimitive> result = new MttList<MttPrimitive>(theProperties.size());

        for (final Map.Entry<String, Object> property : theProperties.entrySet()) {
            final String key = property.getKey();
            final Object value = property.getValue();

            // Ignore null values
            if (value != null) {
                final MttPrimitive primitives = encodeValue(aState, value);

                final MttRecord p = new MttRecord(2);
                p.setElt(0, new MttText(key));
                p.setElt(1, primitives);

                result.add(p);
            } // else property will be ignored
        }

        return result;
    }


    /**
     * Converts a java {@link Object} to a suitable {@link MttPrimitive}.
     *
     * @param aState       the current state of the encoding operation. musn't be <code>null</code>.
     * @param aRawProperty the object to convert to a primitive. may be <code>null</code>.
     * @return the resulting {@link MttPrimitive}. may be {@link MttPrimitiveType#NULL}. isn't
     *         <code>null</code>.
     * @throws IllegalArgumentException if the object type cannot be resolved to a MTT symbol using
     *                                  current instance resolver.
     */
    private MttPrimitive encodeValue(final EncodingState aState, final Object aRawProperty)
    {
        final MttPrimitive result;

        if (aRawProperty == null) {
            result = MttNull.INSTANCE;
        } else if (aRawProperty instanceof Integer) {
            result = new MttInteger(((Integer) aRawProperty));
        } else if (aRawProperty instanceof Long) {
            result = new MttLong(((Long) aRawProperty));
        } else if (aRawProperty instanceof Float) {
            result = new MttFloat(((Float) aRawProperty));
        } else if (aRawProperty instanceof Double) {
            result = new MttDouble(((Double) aRawProperty));
        } else if (aRawProperty instanceof String) {
            result = new MttText((String) aRawProperty);
        } else if (aRawProperty instanceof Boolean) {
            result = aRawProperty.equals(true) ? MttBoolean.TRUE : MttBoolean.FALSE;
        } else if (aRawProperty instanceof byte[]) {
            result = new MttBinary(((byte[]) aRawProperty));
        } else {
            // All the others are mapped as records, even lists (instead of list of MttPrimitive)
            result = encodeObject(aRawProperty, aState);
        }

        return result;
    }

    /** Internal encoding state used by {@link ObjectGraphEncoder}. */
    public static final class EncodingState {
        /** reference records of the objects already encountered in the graph. */
        private final Map<Object, MttRecord> records = new IdentityHashMap<Object, MttRecord>();
        private final MttList<MttPrimitive> elements = new MttList<MttPrimitive>();

        /**
         * Initializes a newly instantiated {@link EncodingState}.
         */
        EncodingState() {
            // HIDE CONSTRUCTOR
        }
    }
}
