package com.fenrero.android.property;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method getter for a property.
 */
public final class PropertyGetter {

	/** The property name. */
	private final String propertyName;

	/** The getter method for this property. */
	private final Method getterMethod;

	/**
	 * Creates an instance of PropertyGetter.
	 * 
	 * @param aPropertyName The property name
	 * @param aGetterMethod The method to use to read the property value
	 */
	public PropertyGetter(final String aPropertyName, final Method aGetterMethod) {
		this.propertyName = aPropertyName;
		this.getterMethod = aGetterMethod;
	}

	/**
	 * Gets the property value.
	 * 
	 * @param aObject The object to read from
	 * @return The property value
	 */
	public final Object get(final Object aObject) throws IllegalAccessException, InvocationTargetException {
		// Invoked with no arguments, so the Method must take none. An exception thrown by the
		// getter arrives wrapped in InvocationTargetException.
		return getterMethod.invoke(aObject);
	}

	/**
	 * ClassPropertyInfo.getValues uses this as the key in its result map.
	 */
	public final String getPropertyName() {
		return propertyName;
	}

}
