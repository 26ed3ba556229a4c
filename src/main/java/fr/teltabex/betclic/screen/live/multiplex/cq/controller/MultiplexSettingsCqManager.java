/*
 * Runs one continuous query over all multiplex lives, with locale and odds format taken from
 * MultiplexQueries.buildLivesQuery, and relays the controller's callbacks to an optional
 * MultiplexCqListener. Each relayed event carries the sport id given at construction; that id is
 * only a tag and never a query parameter. start and stop are synchronized, act only when the
 * controller's status allows it, and log and swallow any exception. The listener can be set or
 * cleared at any time, and every relay checks it for null first.
 */
package fr.teltabex.betclic.screen.live.multiplex.cq.controller;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.live.multiplex.MultiplexCqListener;
import fr.teltabex.betclic.screen.live.multiplex.selection.MultiplexQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

/**
 * Runs the multiplex lives continuous query and forwards its events to the listener, tagged with a sport id
 */
public class MultiplexSettingsCqManager extends NoDataCallback {

	private static final String tag = MultiplexSettingsCqManager.class.getSimpleName();

	private final int sportId;

	private final ContinuousQueryController controller;

	private MultiplexCqListener listener;

	/**
	 * @param aSportId
	 *            the sport id passed to the listener
	 */
	public MultiplexSettingsCqManager(final int aSportId) {
		super();

		sportId = aSportId;
		final Query lQuery = MultiplexQueries.buildLivesQuery();

		controller = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(lQuery);
		// Callbacks can arrive as soon as this is registered, before setListener is called; the
		// null checks in each relay drop those early events.
		controller.addListener(this);

		Logger.i(tag, "MultiplexSettingsCqManager Constructor");

	}

	public synchronized void start() {
		Preconditions.checkNotNull(controller, "ContinousQueryController cannot be null at this stage");
		try {
			// Only a stopped controller is started, so repeated start calls do nothing.
			if (controller.getStatus() == SyncStatus.STOPPED) {
				controller.start();
				Logger.i(tag, "MultiplexSettingsCqManager startContiniousQuery");
			}
		} catch (final Exception ex) {
			Logger.w(" cannot start MultiplexSettingsCqManager");
		}
	}

	public synchronized void stop() {
		Preconditions.checkNotNull(controller, "ContinousQueryController cannot be null at this stage");
		try {
			// Any status other than STOPPED counts as running, so stop also works on a query that
			// is still syncing.
			if (controller.getStatus() != SyncStatus.STOPPED) {
				controller.stop();
				Logger.i(tag, "MultiplexSettingsCqManager stopContinousQuery");
			}
		} catch (final Exception e) {
			Logger.w(" cannot stop MultiplexSettingsCqManager");
		}
	}
	
	@Override
    public void onStopped() {
	}

    @Override
    public void continuousQueryExceptionCaught(
    		ContinuousQueryController continuousQueryController,
    		ExceptionContainer exception) {
    }

	@Override
	public void continuousQuerySyncStatusChanged(final ContinuousQueryController aContinuousQueryController, final SyncStatus aDeviceSpeedStatus) {
		// The base class handles the status change before the listener hears of it.
		super.continuousQuerySyncStatusChanged(aContinuousQueryController, aDeviceSpeedStatus);
		if (listener != null) {
			listener.onSyncStatusChanged(sportId, aContinuousQueryController, aDeviceSpeedStatus);
		}
	}

	@Override
	public void onResync() {
		Logger.i(tag, "MultiplexSettingsCqManager noData");
		if (listener != null) {
			listener.onNoData(sportId);
		}
	}

	@Override
	public void onCursorChanged(final ContinuousQueryController aContinuousQueryController, final Cursor aQueryData) {
		Logger.i(tag, "MultiplexSettingsCqManager dataChanged aQueryData is: %s", aQueryData.getCount());
		if (listener != null) {
			listener.onDataChanged(sportId, aContinuousQueryController, aQueryData);
		}
		
		// An empty cursor counts as "no match" only once the query is IN_SYNC, so empty results
		// during a sync are not reported; onDataChanged has already been sent for the same cursor
		// either way.
		if (aContinuousQueryController.getStatus() == SyncStatus.IN_SYNC
				&& aQueryData != null 
				&& aQueryData.getCount() == 0 
				&& listener != null) {
			listener.noMatch();
		}
	}

	/**
	 * Set the listener
	 * 
	 * @param aListener
	 *            the listener to set
	 */
	public void setListener(MultiplexCqListener aListener) {
		listener = aListener;
	}

	/**
	 * After clearing, events are dropped, but the query keeps running until stop is called.
	 */
	public void clearListener() {
		listener = null;
	}

	@Override
	public void onExpired() {
		if (listener != null) {
			listener.continuousQueryDidTimeOut(sportId);
		}
	}

}
