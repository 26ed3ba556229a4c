/*
 * Writes the current time in milliseconds as LastReadTime on the bucket's metadata row, in a
 * transaction that commits only if the update returns normally; queryAll posts this after each
 * query.
 */
package com.fenrero.android.streamdata.internal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

final class UpdateReadTimeTask implements Runnable {
	private BucketImpl bucket;

	UpdateReadTimeTask(BucketImpl aBucket) {
		this.bucket = aBucket;
	}

	@Override
	public final void run() {
		final SQLiteDatabase db = bucket.database.getWritableDatabase();
		db.beginTransaction();
		try {
			final long readTime = System.currentTimeMillis();

			final ContentValues values = new ContentValues();
			values.put("LastReadTime", readTime);

			db.update("STREAMDATA_METADATA", values,
					String.format("%s = ?", "_id"),
					new String[] { String.valueOf(bucket.identifier) });

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
