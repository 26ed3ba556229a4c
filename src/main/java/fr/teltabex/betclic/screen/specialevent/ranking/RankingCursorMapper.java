package fr.teltabex.betclic.screen.specialevent.ranking;

import android.database.Cursor;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.screen.ui.model.RankingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that maps a Cursor to RankingBean.
 * 
 */
public class RankingCursorMapper {

	/** The ranking locale id index */
	private static int localeIndex;

	/** The ranking competition id index */
	private static int competitionIndex;

	/** The ranking application id index */
	private static int applicationIndex;

	/** The ranking is grouped index */
	private static int groupRankingIndex;

	/** The ranking position index */
	private static int positionIndex;

	/** The ranking team name index */
	private static int teamNameIndex;

	/** The ranking group name index */
	private static int groupNameIndex;

	/** The ranking played index */
	private static int playedIndex;

	/** The ranking points index */
	private static int pointsIndex;

	/** The ranking goal difference index */
	private static int goalDifferenceIndex;

	/** The ranking movement index */
	private static int movementIndex;

	/**
	 * Maps a Cursor to a List of RankingBean. Note : the Cursor is closed and must not be used afterwards.
	 * 
	 * @param cursor
	 *            The cursor to map
	 * @return The List of RankingBean
	 */
	public static List<RankingBean> map(Cursor cursor) {

		final List<RankingBean> rankings = new ArrayList<RankingBean>();

		// A null or empty cursor gives an empty list. Any non-null cursor is closed before
		// returning.
		if (cursor != null && cursor.moveToFirst()) {
			// The static index fields are refreshed on every call before any row is read.
			resolveColumnIndexes(cursor);

			boolean isGroupRanking = false;

			boolean isFirstRow = true;

			boolean isBackgroundWhite = true;

			String previousGroup = null;

			do {
				RankingBean rankingBean = new RankingBean();

				String position = cursor.getString(positionIndex);
				String teamName = cursor.getString(teamNameIndex);
				String groupName = cursor.getString(groupNameIndex);
				String played = cursor.getString(playedIndex);
				String points = cursor.getString(pointsIndex);
				String diffPoints = cursor.getString(goalDifferenceIndex);
				String movement = cursor.getString(movementIndex);

				rankingBean.setPosition(position);
				rankingBean.setTeamName(teamName);
				rankingBean.setGroupName(groupName);
				rankingBean.setPlayed(played);
				rankingBean.setPoints(points);
				rankingBean.setGoalDifference(diffPoints);
				rankingBean.setMovement(movement);

				if (isFirstRow) {
					// We read the first checking the new flag
					isGroupRanking = (cursor.getInt(groupRankingIndex) == 0 ? false : true);
					// Row type 0: general header row
					rankingBean.setRowType(0);
					isFirstRow = false;
					// Clearing the name makes the first real group differ from previousGroup, so
					// in grouped mode it always gets a header.
					groupName = "";
				} else {
					// Names are compared ignoring case. For example, the first row followed by A,
					// A, A, B gives: type 0, header A, item, item white, item not white, header B,
					// item.
					if (isGroupRanking && (!groupName.equalsIgnoreCase(previousGroup))) {
						// We have a new group ranking
						RankingBean headerGroups = new RankingBean();
						headerGroups.setGroupName(groupName);
						// Row type 1: group header row
						headerGroups.setRowType(1);
						rankings.add(headerGroups);
						// Row type 2: item row
						rankingBean.setRowType(2);
						// Alternation restarts after each header. The item right after a header
						// keeps the bean's default background.
						isBackgroundWhite = true;
					} else {
						if (isBackgroundWhite) {
							rankingBean.setBackgroundWhite(true);
							isBackgroundWhite = false;
						} else {
							rankingBean.setBackgroundWhite(false);
							isBackgroundWhite = true;
						}
						rankingBean.setRowType(2);
						// This carries the earlier spelling forward, so a case-only difference
						// never adds a header.
						groupName = previousGroup;
					}

				}

				rankings.add(rankingBean);
				previousGroup = groupName;
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		return rankings;
	}

	/**
	 * Traverses the columns of the cursor and resolves the indexes of the 'significant columns.
	 * 
	 * @param cursor
	 *            The cursor that is being mapped
	 * */
	private static void resolveColumnIndexes(Cursor cursor) {
		// localeId, competitionId, applicationId, isGroupRanking, position,
		// teamName, groupName, played, points, goalDifference, movement;

		localeIndex = cursor.getColumnIndex("localeId");
		competitionIndex = cursor.getColumnIndex("competitionId");
		applicationIndex = cursor.getColumnIndex("applicationId");
		groupRankingIndex = cursor.getColumnIndex("isGroupRanking");
		positionIndex = cursor.getColumnIndex("position");
		teamNameIndex = cursor.getColumnIndex("teamName");
		groupNameIndex = cursor.getColumnIndex("groupName");
		playedIndex = cursor.getColumnIndex("played");
		pointsIndex = cursor.getColumnIndex("points");
		goalDifferenceIndex = cursor.getColumnIndex("goalDifference");
		movementIndex = cursor.getColumnIndex("movement");

		// Every listed column must exist. A missing one throws IllegalArgumentException before any
		// row is mapped.
		Preconditions.checkArgument(localeIndex > -1, "Cursor must contain localeId.");
		Preconditions.checkArgument(competitionIndex > -1, "Cursor must contain competitionId.");
		Preconditions.checkArgument(applicationIndex > -1, "Cursor must contain applicationId.");
		Preconditions.checkArgument(groupRankingIndex > -1, "Cursor must contain isGroupRanking.");
		Preconditions.checkArgument(positionIndex > -1, "Cursor must contain position.");
		Preconditions.checkArgument(teamNameIndex > -1, "Cursor must contain teamName.");
		Preconditions.checkArgument(groupNameIndex > -1, "Cursor must contain groupName.");
		Preconditions.checkArgument(playedIndex > -1, "Cursor must contain played.");
		Preconditions.checkArgument(pointsIndex > -1, "Cursor must contain points.");
		Preconditions.checkArgument(goalDifferenceIndex > -1, "Cursor must contain goalDifference.");
		Preconditions.checkArgument(movementIndex > -1, "Cursor must contain movement.");
	}
}
