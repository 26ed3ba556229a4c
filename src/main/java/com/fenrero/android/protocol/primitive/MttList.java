/*
 * A Vector that is also a primitive, so a list can nest inside another list or serve as a root.
 */
package com.fenrero.android.protocol.primitive;

import java.util.Vector;

/**
 * A LIST primitive: any number of primitives.
 *
 * @param <E> the element type.
 */
public final class MttList<E extends MttPrimitive> extends Vector<E> implements MttPrimitive {

	private static final long serialVersionUID = 1L;

	public MttList() {
		super();
	}

	public MttList(final int aCapacity) {
		super(aCapacity);
	}

	@Override
	public final MttPrimitiveType getType() {
		// Always LIST, whatever the element type.
		return MttPrimitiveType.LIST;
	}
}
