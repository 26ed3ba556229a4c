/*
 * Holds one change as three raw fields: an int type code, a nullable row id and a map of named
 * values. Nothing here converts the code to ModificationType or checks the map.
 */
package com.fenrero.android.streamdata.internal.operation;

import java.util.Map;

/**
 * One change of a bucket: its type is the ordinal of a {@link ModificationType}, its identifier
 * the _id of the row (ignored by CREATE_TABLE), its properties the column values (or, for
 * CREATE_TABLE, _schema, _sort and _persistent).
 */
public class Modification {

	/** Kinds of modifications, by ordinal as on the wire. */
	public enum ModificationType {
		/**
		 * Ordinals run 0 to 3 in this order; reordering or inserting constants changes the codes
		 * the type field is compared with.
		 */
		CREATE_TABLE, INSERT, UPDATE, DELETE
	}

	private int type;
	/**
	 * Boxed so it can stay null, as for a table creation.
	 */
	private Long identifier;
	private Map<String, Object> properties;

	public Modification() {
		super();
	}

	public int getType() {
		return type;
	}

	public void setType(final int aType) {
		type = aType;
	}

	public Long getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final Long anIdentifier) {
		identifier = anIdentifier;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(final Map<String, Object> theProperties) {
		properties = theProperties;
	}

	@Override
	public String toString() {
		return "Modification [type=" + type + ", identifier=" + identifier + ", properties=" + properties + "]";
	}
}
