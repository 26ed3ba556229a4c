/*
 * Checks that a BucketImpl refuses a change set whose revision is lower than its own. The
 * changeSet and modification helpers build the inputs. A revision-2 set carries one modification
 * with identifier 0 that describes the table (_schema, _sort, _persistent) and one that writes
 * caption "new" for identifier 7. A revision-1 set touching identifier 7 must then throw
 * IllegalArgumentException and leave both the row and the revision as they were.
 */
package com.fenrero.android.streamdata.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;

import com.fenrero.android.streamdata.internal.operation.ChangeSet;
import com.fenrero.android.streamdata.internal.operation.Modification;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BucketImplTest {

	/** A change set older than the bucket (a late diff) is refused and leaves its rows as they are. */
	@Test
	public void changeSetOlderThanTheBucketIsRefused() throws Exception {
		// The manager is closed at the end, after the cursor that one of its buckets produced.
		BucketManagerImpl manager = new BucketManagerImpl("Test", 1000000, RuntimeEnvironment.getApplication());
		BucketImpl bucket = (BucketImpl) manager.createBucket("key", "b1");
		Map<String, Object> table = new HashMap<String, Object>();
		// The schema declares a single caption column; its mapped value is passed through as
		// given.
		table.put("_schema", Collections.singletonMap("caption", 1));
		table.put("_sort", null);
		table.put("_persistent", Boolean.TRUE);
		bucket.applyChangeSet(changeSet(2, modification(0, 0L, table), modification(1, 7L, Collections.singletonMap("caption", "new"))));
		// The test passes only if IllegalArgumentException is thrown; any other exception
		// propagates and fails the test.
		try {
			bucket.applyChangeSet(changeSet(1, modification(2, 7L, Collections.singletonMap("caption", "old"))));
			fail("an older change set was applied");
		} catch (IllegalArgumentException expected) {
			// refused
		}
		Cursor rows = bucket.queryAll();
		rows.moveToFirst();
		assertEquals("new", rows.getString(rows.getColumnIndexOrThrow("caption")));
		// The revision stays at 2, from the first change set, because the refused one changed
		// nothing.
		assertEquals(2, bucket.getRevision());
		// The cursor is closed before the manager that owns the bucket.
		rows.close();
		manager.close();
	}

	/**
	 * The varargs array is wrapped by Arrays.asList into a fixed-size list backed by that array.
	 */
	private static ChangeSet changeSet(final int aRevision, final Modification... theModifications) {
		ChangeSet changeSet = new ChangeSet();
		changeSet.setRevision(aRevision);
		changeSet.setModifications(Arrays.asList(theModifications));
		return changeSet;
	}

	private static Modification modification(final int aType, final Long anIdentifier, final Map<String, Object> theProperties) {
		Modification modification = new Modification();
		modification.setType(aType);
		modification.setIdentifier(anIdentifier);
		modification.setProperties(theProperties);
		return modification;
	}
}
