/*
 * Keeps one bucket's rows in its own SQLite table, and its revision, sort order and persistence
 * flag in a STREAMDATA_METADATA row found by identifier. The async methods post ApplyChangeSetTask
 * or QueryTask to the shared background thread, and those call back into applyChangeSet and
 * queryAll. queryAll in turn posts an UpdateReadTimeTask. applyChangeSet runs every modification
 * of a change set inside one transaction and rejects change sets older than the bucket. A change
 * set that starts with CREATE_TABLE drops and rebuilds the table.
 */
package com.fenrero.android.streamdata.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.database.SQLUtils;
import com.fenrero.android.streamdata.internal.db.BucketDatabase;
import com.fenrero.android.streamdata.internal.operation.ChangeSet;
import com.fenrero.android.streamdata.internal.operation.Modification;
import com.fenrero.android.streamdata.internal.operation.Modification.ModificationType;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bucket implementation.
 *
 * @see Bucket
 */
final class BucketImpl implements Bucket {

	/**
	 * Bucket id; with its hyphens removed and a Z prefix it names the data table, and reset finds
	 * the metadata row by it.
	 */
	private final String uuid;
	/**
	 * Revision of the last applied change set; only applyChangeSet changes it after construction.
	 */
	private int revision;
	/**
	 * Row id of this bucket's STREAMDATA_METADATA row, also read directly by UpdateReadTimeTask;
	 * the constructor requires it to be positive.
	 */
	final long identifier;
	/**
	 * ORDER BY clause used by queryAll, rebuilt from _sort on CREATE_TABLE; null means no
	 * ordering.
	 */
	private String orderBy;

	/**
	 * Shared with the background tasks, which reach it directly.
	 */
	final BucketDatabase database;
	/**
	 * Unquoted table name; getTableName quotes it and may prefix the database name.
	 */
	private final String tableName;
	private final BackgroundThread backgroundThread;
	/**
	 * Set from the _persistent property on CREATE_TABLE; when false, every table reference is
	 * qualified with the database name.
	 */
	private boolean persistent;

	/**
	 * Constructor.
	 *
	 * @param aDatabase
	 *            the cache database
	 * @param aIdentifier
	 *            the internal bucket identifier
	 * @param aBucketId
	 *            the bucket uuid associated to the bucket
	 * @param aRevision
	 *            the initial revision
	 * @throws NullPointerException
	 *             if one of the argument is null
	 * @throws IllegalArgumentException
	 *             if argument do not satisfy their constraints
	 */
	BucketImpl(
			final BucketDatabase aDatabase, final long aIdentifier, final String aBucketId,
			final int aRevision, final String aOrderBy, final BackgroundThread aBackgroundThread) {
		Preconditions.checkNotNull(aDatabase, "aDatabase cannot be null");
		Preconditions.checkNotNull(aBucketId, "aBucketId cannot be null");
		Preconditions.checkArgument(aIdentifier > 0, "aIdentifier cannot be less or equal 0");
		Preconditions.checkNotNull(aBackgroundThread, "aBackgroundThread cannot be null");
		database = aDatabase;
		backgroundThread = aBackgroundThread;
		uuid = aBucketId;
		revision = aRevision;
		identifier = aIdentifier;
		orderBy = aOrderBy;
		// Example: uuid a-b-c gives table Zabc, since every hyphen is removed.
		tableName = "Z" + uuid.toString().replace("-", "");
		// The constructor takes no persistence flag, so a bucket counts as persistent until a
		// CREATE_TABLE says otherwise.
		persistent = true;
	}

	@Override
	public final void applyChangeSetAsync(final ChangeSet aChangeSet,
			final BucketListener aCallback) {
		// Returns at once; the change set is applied and all listener callbacks run on the
		// background thread.
		backgroundThread.post(new ApplyChangeSetTask(this, aChangeSet, aCallback));
	}

	@Override
	public final void queryAsync(final BucketListener aCallback) {
		backgroundThread.post(new QueryTask(this, aCallback));
	}

	@Override
	public final Bucket reset() {
		// Deleting the metadata row and dropping the table share one transaction, so neither is
		// kept without the other; the caller gets Bucket.EMPTY in place of this bucket.
		final SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		try {
			Logger.d("Bucket", "Delete bucket %s", uuid);
			db.delete("STREAMDATA_METADATA",
					String.format("%s = ?", "BucketUUID"),
					new String[] { String.valueOf(uuid) });
			// IF EXISTS lets reset succeed on a bucket whose table was never created.
			db.execSQL(String.format("DROP TABLE IF EXISTS %s", getTableName()));
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return Bucket.EMPTY;
	}

	/**
	 * Query the bucket internal table and return all rows.
	 *
	 * @return the cursor on all rows
	 */
	protected final Cursor queryAll() {
		// Query DB
		final SQLiteDatabase db = database.getReadableDatabase();
		// All-null arguments select every column and row. The cursor is returned open, so the
		// receiver must close it. A read-time update is posted to the background thread after each
		// query.
		final Cursor c = db.query(getTableName(),
				null, null, null, null, null, orderBy);

		// Update last read time in the background thread
		backgroundThread.post(new UpdateReadTimeTask(this));

		Logger.d("Bucket", String.format("Query %s has %s results", getTableName(), c.getCount()));
		return c;
	}

	/**
	 * Apply the given change set synchronously in the current thread.
	 *
	 * @param aChangeSet
	 *            the change set to apply
	 * @return the number of modified rows
	 * @throws NullPointerException
	 *             if aChangeSet is null
	 * @throws IllegalArgumentException
	 *             if aChangeSet revision is < bucket revision
	 */
	@SuppressWarnings("unchecked")
	protected final long applyChangeSet(final ChangeSet aChangeSet) {
		// An equal revision is allowed only with no modifications, which returns 0. Example: with
		// the bucket at 5, a change set at 4 throws, and one at 5 with no changes returns 0.
		Preconditions.checkNotNull(aChangeSet, "aChangeSet cannot be null");
		Preconditions.checkArgument(aChangeSet.getRevision() >= revision,
				String.format("ChangeSet revision (%s) must be >= bucket revision %s", aChangeSet.getRevision(),
						revision));
		Preconditions.checkNotNull(aChangeSet.getModifications(), "aChangeSet modifications cannot be null");

		final SQLiteDatabase db = database.getWritableDatabase();
		long count = 0;
		// The revision the change set is compared with; a full reset lowers it to -1 so a snapshot
		// at the current revision is still applied.
		int baseRevision = revision;

		try {
			db.beginTransaction();

			// Reset base bucket if needed
			if (aChangeSet.getModifications().size() > 0 &&
					aChangeSet.getModifications().get(0).getType() == ModificationType.CREATE_TABLE.ordinal()) {
				// A leading CREATE_TABLE means a full snapshot. Example: with the bucket at 7 and
				// a snapshot at 7, baseRevision becomes -1, so the snapshot is applied rather than
				// rejected as a same-revision change with modifications.
				db.execSQL(String.format("DROP TABLE IF EXISTS %s", getTableName()));
				baseRevision = -1;
			}

			// Check if revision is different
			if (aChangeSet.getRevision() != baseRevision) {
				for (final Modification modification : aChangeSet.getModifications()) {
					final int type = modification.getType();
					// Reads _schema (column name to type code), _sort (column names with an
					// optional direction, may be null) and _persistent; each key must be present.
					if (type == ModificationType.CREATE_TABLE.ordinal()) {
						final SQLiteDatabase writableDatabase = database.getWritableDatabase();
						Preconditions.checkState(writableDatabase.inTransaction(),
								"A transaction must be opened before performing operations.");

						Preconditions.checkState(modification.getType() == ModificationType.CREATE_TABLE.ordinal(),
								String.format(
										"Column definition is only available for CREATE_TABLE. Cannot be applied to %s",
										modification.getType()));

						final Map<String, Object> properties = modification.getProperties();
						Preconditions.checkNotNull(properties, "properties must not be null");
						Preconditions.checkState(properties.containsKey("_schema"),
								"Create Table modification must contain %s property", "_schema");

						final Map<String, Integer> schema = (Map<String, Integer>) properties
								.get("_schema");
						Preconditions.checkState(schema.size() > 0, "schema must contain at least one property");

						Preconditions.checkState(modification.getType() == ModificationType.CREATE_TABLE.ordinal(),
								String.format(
										"Column definition is only available for CREATE_TABLE. Cannot be applied to %s",
										modification.getType()));

						final Map<String, Object> properties1 = modification.getProperties();
						Preconditions.checkNotNull(properties1, "properties must not be null");
						Preconditions.checkState(properties1.size() > 0, "properties must contain at least one property");
						Preconditions.checkState(properties1.containsKey("_sort"),
								"Create Table modification must contain %s property", "_sort");
						final List<String> orderByProperty = (List<String>) properties1.get("_sort");

						Preconditions.checkState(modification.getType() == ModificationType.CREATE_TABLE.ordinal(),
								String.format(
										"Column definition is only available for CREATE_TABLE. Cannot be applied to %s",
										modification.getType()));

						final Map<String, Object> properties2 = modification.getProperties();
						Preconditions.checkNotNull(properties2, "properties must not be null");
						Preconditions.checkState(properties2.size() > 0, "properties must contain at least one property");
						Preconditions.checkState(properties2.containsKey("_persistent"),
								"Create Table modification must contain %s property", "_persistent");
						// The value must be a non-null Boolean, otherwise the cast or unboxing
						// throws and the change set rolls back.
						persistent = (Boolean) properties2.get("_persistent");

						Preconditions.checkState(!schema.isEmpty(), "Schema must not be empty", schema);
						List<String> orderTerms = null;
						if (orderByProperty != null) {
							orderTerms = new ArrayList<String>();
							for (final String col : orderByProperty) {
								// StringUtils.split splits on whitespace. Example: name desc gives
								// the term "name" desc, while name up or a b c fail the checks.
								// Each first part must be a schema column.
								final String[] parts = StringUtils.split(col);
								final String nameNoOrder = parts[0];
								Preconditions.checkState(schema.containsKey(nameNoOrder),
										"Cannot sort on %s because it is not a known column", nameNoOrder);
								Preconditions.checkState(parts.length <= 2
										&& (parts.length < 2 || "ASC".equalsIgnoreCase(parts[1])
												|| "DESC".equalsIgnoreCase(parts[1])),
										"Invalid sort direction for %s", col);
								orderTerms.add(parts.length == 2
										? quoteIdentifier(nameNoOrder) + " " + parts[1]
										: quoteIdentifier(nameNoOrder));
							}
						}
						final SQLiteDatabase db1 = database.getWritableDatabase();

						final String databasePrefix;
						// persistent was just set from this change set, so the sqlite_master
						// lookup is qualified the same way as getTableName.
						if (persistent) {
							databasePrefix = "";
						} else {
							databasePrefix = database.getDatabaseName() + ".";
						}

						final String select = databasePrefix + "sqlite_master";
						final String criteria = "type = ? and name = ?";
						final String[] selectionArgs = { "table", tableName };

						// Looks up the unquoted name; a second CREATE_TABLE in the same change set
						// would find the table and throw.
						final Cursor c = db1.query(select, null, criteria, selectionArgs, null, null, null);
						final boolean exists = c != null && c.getCount() == 1;
						c.close();

						Preconditions.checkState(!exists, "Cannot create table %s because it already exists.",
								getTableName());

						// Columns pass through a HashSet, so their order in the table is
						// unspecified; SQLUtils.convertToSQLType maps each type code to a SQL
						// type.
						final Set<String> columns = Sets.newHashSet();
						for (final Map.Entry<String, Integer> elem : schema.entrySet()) {
							columns.add(String.format("%s %s", quoteIdentifier(elem.getKey()),
									SQLUtils.convertToSQLType(elem.getValue().intValue())));
						}

						// Example: schema {name: code} gives CREATE TABLE "Zabc" (_id integer
						// primary key, "name" type), where _id receives each inserted modification
						// identifier.
						final String createTable = String.format("CREATE TABLE %s (%s integer primary key, %s)",
								getTableName(),
								"_id", StringUtils.join(columns, ','));
						Logger.d("Bucket", createTable);
						writableDatabase.execSQL(createTable);
						// Stored both in memory and in the metadata row, so a BucketImpl rebuilt
						// from metadata keeps the same order; a null _sort gives null.
						orderBy = StringUtils.join(orderTerms, ',');

						final ContentValues values = new ContentValues();
						values.put("OrderBy", orderBy);
						values.put("Persistent", persistent);

						Logger.d("Bucket", "UPDATE %s SET %s = %s WHERE %s = %s",
								"STREAMDATA_METADATA",
								"OrderBy", orderBy,
								"_id", identifier);

						writableDatabase.update("STREAMDATA_METADATA", values,
								String.format("%s = ?", "_id"),
								new String[] { String.valueOf(identifier) });
						// A CREATE_TABLE counts as one modified row whatever the metadata update
						// returned.
						++count;
					} else if (type == ModificationType.INSERT.ordinal()) {
						final SQLiteDatabase writableDatabase = database.getWritableDatabase();
						Preconditions.checkState(writableDatabase.inTransaction(),
								"A transaction must be opened before performing operations.");

						// Properties must be non-empty; _id is then set from the modification
						// identifier.
						final ContentValues values = toContentValues(modification);
						Preconditions.checkState(values.size() > 0, "Values to insert must not be empty");
						values.put("_id", modification.getIdentifier());

						Logger.d("Bucket", "INSERT INTO %s VALUES %s", getTableName(), values);
						final long id = writableDatabase.insertOrThrow(getTableName(), null, values);
						// In an integer-primary-key table the returned row id is the _id value, so
						// any other result means the identifier was not used.
						Preconditions.checkState(id == modification.getIdentifier(), String.format(
								"inserted row have unconsistent id (expected %s, found %s)", modification.getIdentifier(),
								id));

						++count;
					} else if (type == ModificationType.UPDATE.ordinal()) {
						final SQLiteDatabase writableDatabase = database.getWritableDatabase();
						Preconditions.checkState(writableDatabase.inTransaction(),
								"A transaction must be opened before performing operations.");

						final ContentValues values = toContentValues(modification);
						Preconditions.checkState(values.size() > 0, "Values to insert must not be empty");

						Logger.d("Bucket", "UPDATE %s WHERE %s=%s SET %s", getTableName(),
								"_id",
								modification.getIdentifier(), values);
						// Adds the rows matched by _id; an unknown identifier adds 0 without
						// error.
						count += writableDatabase.update(getTableName(), values,
								String.format("%s = ?", "_id"),
								new String[] { String.valueOf(modification.getIdentifier()) });
					} else if (type == ModificationType.DELETE.ordinal()) {
						final SQLiteDatabase writableDatabase = database.getWritableDatabase();
						Preconditions.checkState(writableDatabase.inTransaction(),
								"A transaction must be opened before performing operations.");

						Logger.d("Bucket", "DELETE FROM %s WHERE %s=%s", getTableName(),
								"_id",
								modification.getIdentifier());
						// A missing row adds 0 rather than failing.
						count += writableDatabase.delete(getTableName(), String.format("%s = ?",
								"_id"),
								new String[] { String.valueOf(modification.getIdentifier()) });
					} else {
						// An unknown type throws and rolls back every modification applied so far.
						throw new UnsupportedOperationException(
								String.format("Unknown modification type %s", modification.getType()));
					}
				}

				// Update bucket last revision
				final int newRevision = aChangeSet.getRevision();
				// The BucketRev update adds its affected row to count, so an applied change set
				// whose metadata row exists returns at least 1, even when it has no modifications.
				final SQLiteDatabase writableDatabase = database.getWritableDatabase();
				Preconditions.checkState(writableDatabase.inTransaction(),
						"A transaction must be opened before performing operations.");

				this.revision = newRevision;
				final ContentValues values = new ContentValues();
				values.put("BucketRev", newRevision);

				count += writableDatabase.update(
						"STREAMDATA_METADATA", values,
						String.format("%s = ?", "_id"),
						new String[] { String.valueOf(identifier) });

				// Only this path commits; in the same-revision branch the finally ends the
				// transaction uncommitted, so nothing written there, including a drop, is kept.
				db.setTransactionSuccessful();
			} else {
				// Reached when the revision equals baseRevision: with modifications it throws
				// IllegalArgumentException, without them it returns 0.
				Preconditions.checkArgument(aChangeSet.getModifications().isEmpty(),
						"Same revision : should not provide changes. [Bucket revision=%s; ChangesSet=%s",
						revision, aChangeSet);
			}

			return count;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Converts properties to ContentValues with quoted column names, using the typed put for boxed
	 * numbers, Boolean, byte[] and String; null becomes SQL NULL. Properties must be non-empty,
	 * and CREATE_TABLE is rejected because it carries no row values.
	 */
	private static ContentValues toContentValues(final Modification aModification) {
		Preconditions.checkState(aModification.getType() != ModificationType.CREATE_TABLE.ordinal(),
				"Values is not available for CREATE_TABLE modification");

		final Map<String, Object> properties = aModification.getProperties();
		Preconditions.checkNotNull(properties, "properties must not be null");
		Preconditions.checkState(properties.size() > 0, "properties must contain at least one property");

		final ContentValues values = new ContentValues(properties.size());
		for (final Map.Entry<String, Object> elem : properties.entrySet()) {
			// Quoted the same way as in CREATE TABLE, so names with spaces or quotes match the
			// created columns.
			final String key = quoteIdentifier(elem.getKey());
			final Object value = elem.getValue();

			if (value == null) {
				values.putNull(key);
			} else if (value instanceof Byte) {
				values.put(key, (Byte) value);
			} else if (value instanceof Integer) {
				values.put(key, (Integer) value);
			} else if (value instanceof Float) {
				values.put(key, (Float) value);
			} else if (value instanceof Short) {
				values.put(key, (Short) value);
			} else if (value instanceof byte[]) {
				values.put(key, (byte[]) value);
			} else if (value instanceof String) {
				values.put(key, (String) value);
			} else if (value instanceof Double) {
				values.put(key, (Double) value);
			} else if (value instanceof Long) {
				values.put(key, (Long) value);
			} else if (value instanceof Boolean) {
				values.put(key, (Boolean) value);
			} else {
				// Example: a Character or Date falls through to here and is stored as its toString
				// text.
				values.put(key, value.toString());
			}
		}
		return values;
	}

	@Override
	public final String getBucketId() {
		return uuid;
	}

	@Override
	public final int getRevision() {
		return revision;
	}

	/**
	 * Returns the table name.
	 *
	 * @return the table name
	 */
	private String getTableName() {
		// Recomputed on each call because persistent can change during CREATE_TABLE. Example: a
		// non-persistent bucket in database cache gives cache."Zabc".
		return persistent ? quoteIdentifier(tableName)
				: database.getDatabaseName() + "." + quoteIdentifier(tableName);
	}

	/**
	 * Returns the given name as a quoted SQL identifier.
	 *
	 * @param aName
	 *            the identifier
	 * @return the quoted identifier
	 */
	private static String quoteIdentifier(final String aName) {
		// Doubles embedded quotes. Example: a"b becomes "a""b".
		return "\"" + aName.replace("\"", "\"\"") + "\"";
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit identifier into 32 bits by XOR of its two halves.
		result = prime * result + (int) (identifier ^ (identifier >>> 32));
		result = prime * result + revision;
		result = prime * result + ((tableName == null) ? 0 : tableName.hashCode());
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final BucketImpl other = (BucketImpl) obj;
		if (identifier != other.identifier) {
			return false;
		}
		if (revision != other.revision) {
			return false;
		}
		if (tableName == null) {
			if (other.tableName != null) {
				return false;
			}
		} else if (!tableName.equals(other.tableName)) {
			return false;
		}
		if (uuid == null) {
			if (other.uuid != null) {
				return false;
			}
		} else if (!uuid.equals(other.uuid)) {
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		return "BucketImpl [uuid=" + uuid + ", database=" + database + ", identifier=" + identifier
				+ ", tableName=" + tableName + ", isPersistent=" + persistent + "]";
	}

}
