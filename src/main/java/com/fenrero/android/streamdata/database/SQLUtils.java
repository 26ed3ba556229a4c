package com.fenrero.android.streamdata.database;

/**
 * Utility class to collect helpers for the
 * SQLite database
 */
public class SQLUtils {

	/** Private constructor. */
	private SQLUtils() {}

	/**
	 * Convert a ColumnType to a SQL Type
	 * @param columnType the ColumnType to be converted
	 * @return a SQL Type based on the ColumnType passed
	 */
	public static String convertToSQLType(int columnType) {

		// Matches on ordinals, so reordering ColumnType changes the result for a given int.
		// BOOLEAN, INTEGER and LONG all give INTEGER. UNKNOWN and any unlisted value give null.
		return (columnType == ColumnType.STRING.ordinal()) ? "TEXT" :
			(columnType == ColumnType.BOOLEAN.ordinal()) ? "INTEGER" :
				(columnType == ColumnType.INTEGER.ordinal()) ? "INTEGER" :
					(columnType == ColumnType.LONG.ordinal()) ? "INTEGER" :
						(columnType == ColumnType.FLOAT.ordinal()) ? "REAL" :
							(columnType == ColumnType.DOUBLE.ordinal()) ? "DOUBLE" :
								(columnType == ColumnType.BLOB.ordinal()) ? "BLOB" : null;
	}

	/**
	 * SQLite defined column types
	 */
	public enum ColumnType {
		/** Enum entry. */
		UNKNOWN,
		/** Enum entry. */
		STRING,
		/** Enum entry. */
		BOOLEAN,
		/** Enum entry. */
		INTEGER, 
		/** Enum entry. */
		LONG,
		/** Enum entry. */
		FLOAT,
		/** Enum entry. */
		DOUBLE,
		/** Enum entry. */
		BLOB;
	}
}
