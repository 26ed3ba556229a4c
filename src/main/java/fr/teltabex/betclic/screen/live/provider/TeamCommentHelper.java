package fr.teltabex.betclic.screen.live.provider;

import android.database.Cursor;

import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.screen.live.ContinuousQueryListener;
import fr.teltabex.betclic.screen.live.comments.LiveCommentController;
import fr.teltabex.betclic.screen.ui.model.TeamListBean;

/**
 * Helper watching team data through a continuous query
 * 
 */
public class TeamCommentHelper implements ContinuousQueryListener {
	private LiveCommentController query;
	private TeamDataListener listener;

	/**
	 * Empty constructor
	 */
	public TeamCommentHelper() {
	}

	/**
	 * @param listener
	 *            Helper listener
	 */
	public void setListener(TeamDataListener listener) {
		this.listener = listener;
	}

	/**
	 * Clear the listener
	 */
	public void clearListener() {
		this.listener = null;
	}

	/**
	 * Create the continuous controller query with the given parameters
	 * 
	 * @param loaderId
	 *            Loader id (ignored, the team query id 5 is always used)
	 * @param sportId
	 *            Sport id
	 * @param eventId
	 *            Match id
	 */
	public void createQuery(int loaderId, int sportId, int eventId) {
		// loaderId is not used. The query is always created with type 5, the only type
		// onDataChanged maps.
		query = new LiveCommentController(5, sportId, eventId);
	}

	/**
	 * Start watching team informations
	 */
	public void start() {
		// createQuery must run first; without it query is null here. The callback is registered
		// after registering and before start.
		query.registerListener();
		query.setListener(this);
		query.start();
	}

	/**
	 * Pause the continuous query
	 */
	public void pause() {
		// Before createQuery, pause and resume do nothing.
		if (query != null) {
			query.stop();
		}
	}

	/**
	 * Resume the continuous query
	 */
	public void resume() {
		if (query != null) {
			query.start();
		}
	}

	@Override
	public void onDataChanged(int queryType, ContinuousQueryController query, Cursor cursor) {
		// Only type 5 results with at least one row are mapped. Other types and empty results are
		// ignored, and the listener is not called.
		if (queryType == 5 && cursor != null && cursor.getCount() > 0) {
			TeamListBean teams = TeamCursorMapper.readTeams(cursor);
			if (listener != null) {
				listener.onTeamDataChanged(teams);
			}
			// This log runs whether or not a listener is set.
			Logger.i("TeamCommentHelper", "the string Nam team 1 is %s and the name team2 is %s",teams.getTeam1Name(), teams.getTeam2Name() );
		}
	}

	/**
	 * No-data, no-match, timeout and sync events are ignored, so the listener keeps the last teams
	 * it received.
	 */
	@Override
	public void onNoData(int id) {
	}

	@Override
	public void noMatch() {
	}

	@Override
	public void continuousQueryDidTimeOut(int id) {
	}

	@Override
	public void onSyncStatusChanged(int id, ContinuousQueryController query, ContinuousQueryController.SyncStatus syncStatus) {
	}

	/**
	 * Listener to pass the complete TeamListBean object
	 * 
	 */
	public interface TeamDataListener {
		/**
		 * @param team
		 *            the teams listBean
		 */
		public void onTeamDataChanged(TeamListBean team);
	}

}
