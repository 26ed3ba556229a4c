package com.fenrero.android.streamdata.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.SettableFuture;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.internal.db.BucketDatabase;

import org.apache.commons.lang.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutionException;

/**
 * Bucket manager implementation.
 *
 * <p />
 * Metadata queries and inserts are performed in a background thread.
 * <p />
 * @see BucketManager
 */
final class BucketManagerImpl implements BucketManager {

	private final Context context;
	private final BackgroundThread backgroundThread;
	private final String databaseName;
	private final Long maxDbSize;

	/** The sqLite helper. */
	private BucketDatabase database;

	/**
	 *
	 * Constructor.
	 *
	 * @param aDatabaseName
	 *            the database name
	 * @param aMaxDbSize
	 *            the max database size
	 * @param anApplicationContext
	 *            the android application context
	 */
	public BucketManagerImpl(final String aDatabaseName, final long aMaxDbSize,
			final Context anApplicationContext) {
		Preconditions.checkNotNull(anApplicationContext,
				"anApplicationContext cannot be null");
		Preconditions.checkArgument(StringUtils.isNotBlank(aDatabaseName),
				"aDatabaseName cannot be blank");
		// The name becomes a schema prefix in SQL for non-persistent tables, so only letters,
		// digits and underscores are allowed.
		Preconditions.checkArgument(aDatabaseName.matches("^[a-zA-Z0-9_]*$"), "Invalid database name %s. Should match regular expression %s", aDatabaseName,"^[a-zA-Z0-9_]*$");
		Preconditions.checkArgument(aMaxDbSize > 0, "aMaxDbSize must  be > 0");

		context = anApplicationContext;
		// One thread serves every bucket of this manager for queries, change sets and metadata
		// writes.
		backgroundThread = new BackgroundThread(String.format("ContinuousQueryThread"));
		backgroundThread.start();

		databaseName = aDatabaseName;
		maxDbSize = aMaxDbSize;

		openDatabase();
	}

	@Override
	public final void close() {
		Logger.d("BucketManager", "Closing BucketManager");

		// Metadata of non-persistent buckets is removed while the database is still open.
		deleteNonPersistent();

		database.close();
		backgroundThread.interrupt();
	}

	@Override
	public final Bucket getBucket(final Serializable aKey) {
		final Bucket bucket = findBucket(aKey);
		Logger.d("BucketManager", "%s is associated to %s", aKey, bucket);

		return bucket == null ? Bucket.EMPTY : bucket;

	}

	/**
	 * Search a bucket metadata row associated to the given key.
	 *
	 * @param aKey
	 *            the key to search
	 * @return the {@link Bucket} associated to this key or null if empty
	 */
	private Bucket findBucket(final Serializable aKey) {
		// Keys are found by hashCode and confirmed by deserializing the stored key and calling
		// equals, since distinct keys can share a hash; hashCode must give the same value across
		// process runs.
		Preconditions.checkNotNull(aKey, "aKey can not be null");

		final SettableFuture<Cursor> future = SettableFuture.create();

		final int hashCode = aKey.hashCode();

		// Perform DB query in the background thread
		backgroundThread.post(new QueryByHashCodeTask(this, future, hashCode));

		Cursor c = null;
		try {
			// Blocks the caller until the background query completes.
			c = future.get();

			if (c == null) {
				return null;
			}

			final int idxId = c.getColumnIndexOrThrow("_id");
			final int idxKey = c.getColumnIndexOrThrow("KeyValue");
			final int idxUuid = c.getColumnIndexOrThrow("BucketUUID");
			final int idxRev = c.getColumnIndexOrThrow("BucketRev");
			final int idxOrderBy = c.getColumnIndexOrThrow("OrderBy");
			boolean moveToNext = c.moveToFirst();
			while (moveToNext) {
				// Check if key is equals to the key in DB
				try {
					// A row whose key cannot be read is logged and skipped, and the scan goes on.
					final byte[] buf = c.getBlob(idxKey);
					Preconditions.checkNotNull(buf, "aBlob cannot be null");
					final ByteArrayInputStream bais = new ByteArrayInputStream(buf);
					final ObjectInputStream ois = new ObjectInputStream(bais);
					final Object deserializedKey = ois.readObject();
					ois.close();
					bais.close();
					if (aKey.equals(deserializedKey)) {
						final String uuid = c.getString(idxUuid);
						final int revision = c.getInt(idxRev);
						final long identifier = c.getLong(idxId);
						final String orderBy = c.getString(idxOrderBy);

						return new BucketImpl(database, identifier, uuid, revision,
								orderBy, backgroundThread);
					} else {
						Logger.d("BucketManager", "Same hashCode %s, but %s != %s", hashCode,
								aKey, deserializedKey);
					}
				} catch (final Exception e) {
					// On error during deserialization, just log.
					Logger.e("BucketManager", "Unable to deserialize key", e);
				}
				moveToNext = c.moveToNext();
			}
		} catch (final Exception e) {
			// Any other failure is logged and treated as not found, so getBucket returns
			// Bucket.EMPTY.
			Logger.e("BucketManager", "Unable to get metadata for hashcode %s", e, hashCode);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// Not found in DB
		return null;
	}

	@Override
	public final Bucket createBucket(final Serializable aKey, final String aBucketId)
			throws InterruptedException, ExecutionException {
		// Create a metadata row
		final SettableFuture<Long> future = SettableFuture.create();

		// Perform DB insert in the background thread
		backgroundThread.post(new InsertMetadataTask(this, aKey, aBucketId, future));

		// Blocks until the background insert finishes; a failed insert returns -1, which the
		// BucketImpl constructor rejects.
		final long identifier = future.get();
		Preconditions.checkNotNull(identifier, "Unable to create repository metadata");

		// Revision -1 matches the BucketRev stored by insertMetadata, so the first change set of
		// revision 0 or more is applied.
		return new BucketImpl(database, identifier, aBucketId, -1, null, backgroundThread);
	}

	/**
	 * Insert the metadata into the database.
	 *
	 * @param aKey
	 *            the key to associate to the bucket identifier
	 * @param aBucketId
	 *            the bucket id to associate to the bucket identifier
	 * @return the generated row identifier
	 * @throws IOException
	 *             if serialization of the key fail
	 */
	protected final long insertMetadata(final Serializable aKey, final String aBucketId) throws IOException {
		final int hashcode = aKey.hashCode();
		final ContentValues values = new ContentValues();
		// The hash column serves the lookup by value; the Java-serialized key is kept for the
		// equality check in findBucket.
		values.put("KeyHashCode", hashcode);

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(aKey);
		final byte[] buf = baos.toByteArray();
		oos.close();
		baos.close();

		values.put("KeyValue", buf);
		values.put("BucketUUID", aBucketId.toString());
		values.put("BucketRev", -1);
		final SQLiteDatabase writableDatabase = database.getWritableDatabase();
		final long rowId = writableDatabase.insert("STREAMDATA_METADATA", null, values);
		return rowId;
	}

	/**
	 * Query the database for all rows that matches the given hashcode.
	 *
	 * @param hashCode
	 *            the hash code to search
	 * @return the cursor on all rows that matches the given hashcode
	 */
	final Cursor queryByHashCode(final int hashCode) {
		Logger.d("BucketManager", "Select * from %s where %s=%s",
				"STREAMDATA_METADATA",
				"KeyHashCode",
				String.valueOf(hashCode));
		final SQLiteDatabase db = database.getReadableDatabase();
		final Cursor query = db.query("STREAMDATA_METADATA", null, String.format("%s = ?",
				"KeyHashCode"),
				new String[] { String.valueOf(hashCode) }, null, null, null);
		Logger.d("BucketManager", "Cursor has %s elements", query.getCount());
		return query;
	}

	/**
	 * Delete the metadata associated to non persistent bucket.
	 *
	 * @return the number of deleted rows
	 */
	private int deleteNonPersistent() {
		final SQLiteDatabase db = database.getWritableDatabase();
		// ContentValues stores booleans as 1 or 0, so "0" matches non-persistent rows.
		return db.delete("STREAMDATA_METADATA",
				String.format("%s = ?", "Persistent"), new String[]{"0"});
	}

	/**
	 * This method check the current database size and eventually perform
	 * purge action. For now, purge is to delete the whole database file.
	 *
	 */
	@Override
	public final void purgeIfFull() {
		final SQLiteDatabase readableDatabase = database.getReadableDatabase();
		final File dbPath = context.getDatabasePath(databaseName);

		// Purges when the file exceeds three quarters of the allowed size; e.g. a maximum of
		// 1,000,000 bytes purges above 750,000.
		if (dbPath.length() > readableDatabase.getMaximumSize() * 0.75) {
			Logger.i("BucketManager", "Max DB size is about to be reached. Purge database");
			readableDatabase.close();
			database.close();
			// Must be null for the precondition in openDatabase; bucket instances obtained earlier
			// still hold the closed helper.
			database = null;
			context.deleteDatabase(databaseName);
			openDatabase();
		}
	}

	/**
	 * This method open the database.
	 *
	 */
	private void openDatabase() {
		Preconditions.checkState(database == null, "Database already created");
		database = new BucketDatabase(context, databaseName, maxDbSize);
		database.ensureSchema();
		// Clears non-persistent metadata left by a run that ended without close.
		deleteNonPersistent();
	}
}
