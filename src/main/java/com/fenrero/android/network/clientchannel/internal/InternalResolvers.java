/*
 * Keeps two maps, wire name to class and class to wire name, in step under one lock. This way the
 * encoder and decoder that share this object resolve the same pairs.
 */
package com.fenrero.android.network.clientchannel.internal;

import com.google.common.base.Preconditions;
import com.fenrero.android.protocol.serialization.MessageClassFactory;
import com.fenrero.android.protocol.serialization.ValueProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The wire type names of a channel: one name for one class, both ways.
 */
public final class InternalResolvers implements MessageClassFactory, ValueProvider {

	private final Map<String, Class<?>> classesByName = new HashMap<String, Class<?>>();
	private final Map<Class<?>, String> namesByClass = new HashMap<Class<?>, String>();

	public InternalResolvers() {
		super();
	}

	public synchronized void register(final String aWireName, final Class<?> aClass) {
		Preconditions.checkArgument(aWireName != null && aWireName.length() > 0, "aWireName cannot be empty");
		Preconditions.checkNotNull(aClass, "aClass cannot be null");
		// Re-registering keeps the mapping one-to-one. Start from A->Foo: registering A->Bar drops
		// Foo's name. Registering B->Bar then drops A, leaving only B<->Bar.
		final Class<?> previousClass = classesByName.put(aWireName, aClass);
		if (previousClass != null) {
			namesByClass.remove(previousClass);
		}
		final String previousName = namesByClass.put(aClass, aWireName);
		if (previousName != null && !previousName.equals(aWireName)) {
			classesByName.remove(previousName);
		}
	}

	@Override
	public synchronized Class<?> resolveClass(final String aWireName) {
		return classesByName.get(aWireName);
	}

	@Override
	public synchronized String getTypeName(final Class<?> aClass) {
		return namesByClass.get(aClass);
	}
}
