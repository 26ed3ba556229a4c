/*
 * Opens the SQLite file of the local buckets and, on every connection open, caps its size and
 * attaches a fresh in-memory database under the helper's own name. onCreate and onUpgrade do
 * nothing, so the metadata table exists only after ensureSchema has run.
 */
package com.fenrero.android.streamdata.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database of the local buckets. Its STREAMDATA_METADATA table has one row per bucket
 * (the query key, the bucket id and revision, the sort order of its rows, whether it outlives the
 * process, the last read time); each bucket's rows are in a table of their own. Tables of
 * buckets that do not outlive the process live in an in-memory database attached under this
 * database's name.
 */
public final class BucketDatabase extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	/**
	 * Size cap in bytes handed to setMaximumSize on each open; null keeps the platform limit.
	 */
	private final Long maxSize;

	public BucketDatabase(final Context aContext, final String aName, final Long aMaxSize) {
		super(aContext, aName, null, VERSION);
		maxSize = aMaxSize;
	}

	/** Creates the metadata table when it is missing. */
	public void ensureSchema() {
		// getWritableDatabase opens the file first, which runs onOpen and the attach; IF NOT
		// EXISTS lets this run on every start without failing.
		getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS STREAMDATA_METADATA ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "KeyHashCode INTEGER, "
				+ "KeyValue BLOB, "
				+ "BucketUUID TEXT, "
				+ "BucketRev INTEGER DEFAULT -1, "
				+ "OrderBy TEXT, "
				+ "Persistent INTEGER DEFAULT 1, "
				+ "LastReadTime INTEGER)");
	}

	@Override
	public void onCreate(final SQLiteDatabase aDatabase) {
		// The metadata table is created by ensureSchema.
	}

	@Override
	public void onUpgrade(final SQLiteDatabase aDatabase, final int anOldVersion, final int aNewVersion) {
		// Only one version so far.
	}

	@Override
	public void onOpen(final SQLiteDatabase aDatabase) {
		super.onOpen(aDatabase);
		if (maxSize != null) {
			aDatabase.setMaximumSize(maxSize);
		}
		// Being in memory, the attached tables are lost when the connection closes.
		aDatabase.execSQL("ATTACH DATABASE ':memory:' AS " + getDatabaseName());
	}
}
