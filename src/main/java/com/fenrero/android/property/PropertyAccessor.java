package com.fenrero.android.property;

import static com.google.common.base.Preconditions.checkNotNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * Allows to read and write properties on arbitrary java beans.<br>
 * Makes heavy usage of the java {@link Method} class to acces object properties.<br>
 * Caches results allowing high speed queries, but <b>use with caution</b>, the
 * {@link PropertyAccessor} implements no thread safety feature.
 * </p>
 * <p>
 * The java bean represents a simple object offering attribute accessors
 * (eg, getX() and setX() methods). Other methods are ignored and not
 * relevant.
 * </p>
 */
public final class PropertyAccessor {

	/**
	 * Maps classes to property information.<br>
	 * That's not mandatory for functionnal purpose, but for optimisation
	 * only, meaning we don't have to reflect the class again...
	 */
	private final Map<Class<?>, ClassPropertyInfo> classInfoCache;

	/**
	 * Creates an instance of PropertyAccessor.
	 */
	public PropertyAccessor() {
		this.classInfoCache = new HashMap<Class<?>, ClassPropertyInfo>();
	}

	/**
	 * Gets all properties on the bean.<br>
	 * Note : methods with no argument, other than getters or setters are not
	 * considered as properties...<br>
	 * For example, in a class like this :
	 * <pre>
	 * public class Test {
	 * 
	 * 	// No getter and no setter, thus, this field is not considered
	 * 	// as a property.
	 * 	private String name;
	 * 
	 * 	public String getColor() {
	 * 		return "blue";
	 * 	}
	 * }
	 * </pre>
	 * The property "name" would not be accessible, as it has no getter or setter method.<br>
	 * The property "color" would be considered as a read-only property, since it has not
	 * any setter.
	 * 
	 * @param aBean The bean to read from
	 * @return The property values, mapped by property name
	 * @throws IllegalAccessException In case of access modifier conflict
	 * @throws InvocationTargetException If a getter throws
	 */
	public final Map<String, Object> getProperties(final Object aBean) throws IllegalAccessException, InvocationTargetException {
		// aBean must not be null; getClass() throws NullPointerException before any check runs.
		final ClassPropertyInfo info = getClassInfo(aBean.getClass());
		return info.getValues(aBean);
	}

	/**
	 * Sets the "property" to the specified "value" on the "bean".
	 * 
	 * @param aBean The bean to modify
	 * @param aProperty The property name
	 * @param aValue The new value
	 */
	public final void setProperty(final Object aBean, final String aProperty, final Object aValue) throws IllegalAccessException, InvocationTargetException {
		final ClassPropertyInfo info = getClassInfo(aBean.getClass());
		info.setValue(aBean, aProperty, aValue);
	}

	/**
	 * Gets the property type on this object
	 * @param bean the bean
	 * @param property the property name
	 * @return the property type
	 */
	public final Class<?> getPropertyType(Object bean, String property) {
		checkNotNull(bean);
		checkNotNull(property);
		
		ClassPropertyInfo info = getClassInfo(bean.getClass());
		return info.getType(property);
	}

	/**
	 * Gets the property value from the bean object.
	 */
	public final Object getProperty(final Object aObject, final String aPropertyName) throws IllegalAccessException, InvocationTargetException {
		checkNotNull(aObject, "aObject can not be null");
		checkNotNull(aPropertyName, "aPropertyName can not be null");
		final ClassPropertyInfo info = getClassInfo(aObject.getClass());
		return info.getValue(aObject, aPropertyName);
	}

	/**
	 * Gets property information for the specified class.
	 * 
	 * @param aClass The class to describe
	 * @return The cached or newly built property information
	 */
	private ClassPropertyInfo getClassInfo(final Class<?> aClass) {
		// Reflection runs once per class. Later calls reuse the cached info, so the method list is
		// taken from the class at first use.
		ClassPropertyInfo info = classInfoCache.get(aClass);
		if (info == null) {
			// Class not already reflected ! do the job !
			info = new ClassPropertyInfo(aClass);
			// getMethods() returns public methods only, inherited ones included, so
			// Object.getClass() registers a read-only "class" property. Getters must take no
			// parameter; any name starting with "set" counts as a setter.
			for (final Method method: aClass.getMethods()) {
				if (method.getName().startsWith("get") && method.getParameterTypes().length == 0) {
					// Handling getters...
					final String methodName = method.getName().substring(3);
					if (methodName.length() > 0) {
						final String propertyName;
						// Only the first character is lower-cased, using the root locale.
						// Example: "getURL" gives "uRL" and "getName" gives "name".
						propertyName = new String(new char[]{methodName.charAt(0)}).toLowerCase(Locale.ROOT) + methodName.substring(1);
						// Getters with parameters, such as getX(int), are skipped, so only getX()
						// maps to "x".
						info.addGetter(propertyName, new PropertyGetter(propertyName, method));
						// Adding the type information
						info.addType(propertyName, method.getReturnType());
					}
				} else if (method.getName().startsWith("set")) {
					// Handling setters...
					final String methodName = method.getName().substring(3);
					if (methodName.length() > 0) {
						final String propertyName;
						propertyName = new String(new char[]{methodName.charAt(0)}).toLowerCase(Locale.ROOT) + methodName.substring(1);
						info.addSetter(propertyName, new PropertySetter(propertyName, method));
					}
				}
			}
			
			// Register this class
			classInfoCache.put(aClass, info);
		}
		return info;
	}
}
