/*
 * Runs a continuous query from the facade's factory and follows its rows and sync status across a
 * server-side change and a server restart. The listener rebuilds the captions list from each
 * cursor it receives and appends every sync status to a list, adding null for an exception. The
 * test waits on these two lists with StandIn.waitFor. The test starts the server itself, and the
 * @After disconnects and releases the facade before stopping whichever server is current at that
 * point.
 */
package com.fenrero.android.streamdata;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.fenrero.android.exception.ExceptionContainer;

import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.application.FenreroFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A continuous query of the app's query factory against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContinuousQueryTest {

	private StandInServer server;

	@After
	public void stop() {
		FenreroFacade.disconnect();
		FenreroFacade.release();
		// This stops the server last assigned to the field, which after a successful run is the
		// restarted one.
		server.stop();
	}

	@Test
	public void changeSetsLandInTheBucketAndResyncAfterAReconnect() throws Exception {
		server = StandIn.startServer();
		FenreroFacade.init(RuntimeEnvironment.getApplication());
		FenreroFacade.connect();
		final List<String> captions = new ArrayList<String>();
		final List<ContinuousQueryController.SyncStatus> statuses = new ArrayList<ContinuousQueryController.SyncStatus>();
		// The single parameter 0 binds localeId, and ORDER BY sportCategoryPosition fixes the
		// caption order the assertions expect.
		ContinuousQueryController controller = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(new Query(
				"SELECT * FROM SportCategories WHERE localeId = ? ORDER BY sportCategoryPosition", Arrays.asList(0)));
		controller.addListener(new ContinuousQueryController.Callback() {
			@Override
			public void continuousQueryDataChanged(final ContinuousQueryController aSource, final Cursor aCursor) {
				// Each callback delivers the whole result set, so the list is cleared and refilled
				// instead of appended to.
				captions.clear();
				while (aCursor.moveToNext()) {
					captions.add(aCursor.getString(aCursor.getColumnIndexOrThrow("sportCategoryCaption")));
				}
			}

			@Override
			public void continuousQuerySyncStatusChanged(final ContinuousQueryController aSource, final ContinuousQueryController.SyncStatus aStatus) {
				statuses.add(aStatus);
			}

			@Override
			public void continuousQueryExceptionCaught(final ContinuousQueryController aSource, final ExceptionContainer anException) {
				// An exception is recorded as null, so a wait on the last status never matches it
				// and times out instead.
				statuses.add(null);
			}
		});
		// The listener is added before start, so the first result is not missed.
		controller.start();
		StandIn.waitFor("the rows", () -> captions.size() == 4);
		assertEquals(Arrays.asList("Football", "Tennis", "Basketball", "Rugby"), captions);

		// The row with id 5 is renamed and moved to position 0. After changed(), the expected list
		// starts with it, followed by the other three, and Rugby is no longer among the four.
		server.state().exec("UPDATE sport SET caption = ?, position = ? WHERE id = ?", "Handball", 0, 5);
		server.changed();
		StandIn.waitFor("the change", () -> "Handball".equals(captions.get(0)));
		assertEquals(Arrays.asList("Handball", "Football", "Tennis", "Basketball"), captions);

		// a new server (the data file's state again): the channel reconnects and the query syncs again
		server.stop();
		// Waiting for OUT_OF_SYNC before the new server starts makes sure the IN_SYNC awaited next
		// comes from the resync and not from the earlier status.
		StandIn.waitFor("the disconnection", () -> statuses.get(statuses.size() - 1) == ContinuousQueryController.SyncStatus.OUT_OF_SYNC);
		server = StandIn.startServer();
		StandIn.waitFor("the resync", () -> statuses.get(statuses.size() - 1) == ContinuousQueryController.SyncStatus.IN_SYNC);
		// The new server starts again from its data file, so the earlier update is gone and the
		// original four captions return.
		assertEquals(Arrays.asList("Football", "Tennis", "Basketball", "Rugby"), captions);
		controller.stop();
	}
}
