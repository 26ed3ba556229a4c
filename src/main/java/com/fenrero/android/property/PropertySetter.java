package com.fenrero.android.property;

import com.fenrero.android.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method setter for a property.
 */
public final class PropertySetter {

	/** The property name. */
	private final String propertyName;

	/** The setter method for this property. */
	private final Method setterMethod;

	/**
	 * Creates an instance of PropertySetter.
	 * 
	 * @param aPropertyName The property name
	 * @param aSetterMethod The method to use to write the property value
	 */
	public PropertySetter(final String aPropertyName, final Method aSetterMethod) {
		this.propertyName = aPropertyName;
		this.setterMethod = aSetterMethod;
	}

	/**
	 * Sets the property value on the specified object.
	 * 
	 * @param aObject The object to modify
	 * @param aValue The new property value
	 */
	public final void set(final Object aObject, final Object aValue) throws IllegalAccessException, InvocationTargetException {
		// Wraps a setter Method together with the property name, which is used only in the log
		// line.
		Logger.v("Setter", "Setting property %s", new Object[]{this.propertyName});
		// An exception thrown by the setter itself arrives wrapped in InvocationTargetException.
		setterMethod.invoke(aObject, aValue);
	}
}
