package com.fenrero.android.property;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides information about a class properties.
 */
public final class ClassPropertyInfo {

	/** The class for which we'll keep information. */
	private final Class<?> beanClass;

	/** Getter methods, mapped by property name. */
	private final Map<String, PropertyGetter> getters;

	/** Setter methods, mapped by property name. */
	private final Map<String, PropertySetter> setters;

	/** The property type, indexed by property name. */
	private final Map<String, Class<?>> types;

	/**
	 * Creates an instance of ClassPropertyInfo.
	 * 
	 * @param aClass The described class
	 */
	public ClassPropertyInfo(final Class<?> aClass) {
		// Per-class registry of getters, setters and types keyed by property name. Each name can
		// be registered once per map, and the maps are plain HashMaps with no locking.
		this.beanClass = aClass;
		this.getters = new HashMap<String, PropertyGetter>();
		this.setters = new HashMap<String, PropertySetter>();
		this.types = new HashMap<String, Class<?>>();
	}

	/**
	 * Adds a getter for the specified property name.
	 * 
	 * @param aPropertyName The property name
	 * @param aGetter The getter
	 */
	public final void addGetter(final String aPropertyName, final PropertyGetter aGetter) {
		checkNotNull(aPropertyName, "aPropertyName can not be null");
		checkNotNull(aGetter, "aGetter can not be null");
		// A second getter for the same name fails with IllegalStateException rather than replacing
		// the first.
		checkState(!getters.containsKey(aPropertyName), String.format("Getter already initialized for property %s in class %s", aPropertyName, beanClass.getCanonicalName()));

		getters.put(aPropertyName, aGetter);
	}

	/**
	 * Adds a setter for the specified property name.
	 * 
	 * @param aPropertyName The property name
	 * @param aSetter The setter
	 */
	public final void addSetter(final String aPropertyName, final PropertySetter aSetter) {
		checkNotNull(aPropertyName, "aPropertyName can not be null");
		checkNotNull(aSetter, "aSetter can not be null");
		checkState(!setters.containsKey(aPropertyName), String.format("Setter already initialized for property %s in class %s", aPropertyName, beanClass.getCanonicalName()));

		setters.put(aPropertyName, aSetter);
	}

	/**
	 * Adds the type of the property.
	 * 
	 * @param aPropertyName The property name
	 * @param aType The property type
	 */
	public final void addType(final String aPropertyName, final Class<?> aType) {
		checkNotNull(aPropertyName, "aPropertyName can not be null");
		checkNotNull(aType, "aType can not be null");
		// Types follow the same once-only rule and are registered together with each getter.
		checkState(!types.containsKey(aPropertyName), String.format("Type already set for property %s in class %s", aPropertyName, beanClass.getCanonicalName()));

		types.put(aPropertyName, aType);
	}

	/**
	 * Gets the type of the property.
	 * 
	 * @param aPropertyName The property name
	 * @return The property type
	 */
	public final Class<?> getType(final String aPropertyName) {
		checkNotNull(aPropertyName, "aPropertyName can not be null");
		// Only names that have a getter have a type, so a setter-only property fails here with
		// IllegalStateException.
		checkState(types.containsKey(aPropertyName), String.format("Unknown type for property property %s in class %s", aPropertyName, beanClass.getCanonicalName()));
		return types.get(aPropertyName);
	}

	/**
	 * Sets the property value.
	 * 
	 * @param aObject The object to modify
	 * @param aPropertyName The property name
	 * @param aValue The new value
	 */
	public final void setValue(final Object aObject, final String aPropertyName, final Object aValue) throws IllegalAccessException, InvocationTargetException {
		checkNotNull(aObject, "aObject can not be null");
		checkNotNull(aPropertyName, "aPropertyName can not be null");
		// A missing setter raises IllegalArgumentException, whereas a missing getter or type
		// raises IllegalStateException.
		checkArgument(setters.containsKey(aPropertyName), String.format("No setter available for property %s for class %s", aPropertyName, beanClass.getCanonicalName()));
		setters.get(aPropertyName).set(aObject, aValue);
	}

	/**
	 * Gets the property value.
	 * 
	 * @param aObject The object to read from
	 * @param aPropertyName The property name
	 */
	public final Object getValue(final Object aObject, final String aPropertyName) throws IllegalAccessException, InvocationTargetException {
		checkNotNull(aObject, "aObject can not be null");
		checkNotNull(aPropertyName, "aPropertyName can not be null");
		checkState(getters.containsKey(aPropertyName),  String.format("No getters available for property property %s in class %s", aPropertyName, beanClass.getCanonicalName()));
		return getters.get(aPropertyName).get(aObject);
	}

	/**
	 * Gets a view of all properties on the specified object.
	 * 
	 * @param aObject The object to read from
	 * @return The property values, mapped by property name
	 */
	public final Map<String, Object> getValues(final Object aObject) throws IllegalAccessException, InvocationTargetException {
		// Every registered getter is invoked. The first one that throws aborts the whole call, and
		// the returned map has no defined order.
		final Map<String, Object> result = new HashMap<String, Object>();
		checkNotNull(aObject, "aObject can not be null");
		for (final PropertyGetter getter: getters.values()) {
			result.put(getter.getPropertyName(), getter.get(aObject));
		}
		return result;
	}
}
