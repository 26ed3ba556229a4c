/*
 * Turns a cursor of player rows into a TeamListBean holding both team names and four player lists,
 * split by team and by substitute flag. readTeams first calls resolveColumns, which looks up every
 * column index into the static fields and rejects cursors that lack any required column. It then
 * walks each row, building one ScreenItem per player and filing it by its playerTeam and
 * substitute values. A null or empty cursor yields a bean with nothing set.
 */
package fr.teltabex.betclic.screen.live.provider;

import android.database.Cursor;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.screen.ui.model.ScreenItem;
import fr.teltabex.betclic.screen.ui.model.TeamListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for getting team infos from cursor
 */
public class TeamCursorMapper {
	// player field
	private static int matchIdColumn;
	/**
	 * Column indices are static and shared by every call. They are refreshed by resolveColumns at
	 * the start of each readTeams run on a non-empty cursor.
	 */
	private static int sportIdColumn;
	private static int playerIdColumn;
	private static int substituteColumn;
	private static int playerTeamColumn;
	private static int positionColumn;
	private static int playerNameColumn;
	private static int numberOfGoalColumn;
	private static int numberOfYellowCardColumn;
	private static int numberOfRedCardColumn;
	private static int playerInColumn;
	private static int playerOutColumn;
	private static int shirtNumberColumn;
	
	// team field
	private static int team1Column;
	private static int team2Column;

	/**
	 * The cursor's position is moved by this call: it ends past the last row.
	 */
	public static TeamListBean readTeams(Cursor cursor) {
		TeamListBean teams = new TeamListBean();
		List<ScreenItem> teamPlayerList1 = new ArrayList<ScreenItem>();
		List<ScreenItem> teamPlayerList2  = new ArrayList<ScreenItem>();
		List<ScreenItem> teamSubstitutePlayerList1 = new ArrayList<ScreenItem>();
		List<ScreenItem> teamSubstitutePlayerList2 = new ArrayList<ScreenItem>();


		// A null cursor or one with no rows skips everything and returns an empty TeamListBean,
		// leaving both names and all lists unset.
		if (cursor != null && cursor.moveToFirst()) {
			// Must run before any getInt or getString below, because those use the indices it
			// stores.
			resolveColumns(cursor);

			// Team names
			teams.setTeam1Name(cursor.getString(team1Column));
			// Both team names come from the first row only, so every row is expected to carry the
			// same pair.
			teams.setTeam2Name(cursor.getString(team2Column));

			do {
				
				int playerTeam = cursor.getInt(playerTeamColumn);
				// Only the stored value 1 counts as true. For example, 0 or 2 both give false, and
				// the same rule applies to the in and out flags.
				boolean isSubstitute = cursor.getInt(substituteColumn) == 1 ? true : false;
				String playerName = cursor.getString(playerNameColumn);
				boolean isPlayerIn = cursor.getInt(playerInColumn) == 1 ? true : false;
				boolean isPlayerOut = cursor.getInt(playerOutColumn) == 1 ? true : false;
				int numberOfGoal = cursor.getInt(numberOfGoalColumn);
				int numberOfYellowCard = cursor.getInt(numberOfYellowCardColumn);
				int numberesOfRedCard = cursor.getInt(numberOfRedCardColumn);
				// The shirt number is read as an int and turned into text, so a stored 7 becomes
				// "7".
				String shirtNumber = String.valueOf(cursor.getInt(shirtNumberColumn));
				
				ScreenItem item = new ScreenItem();
				item.setPlayerName(playerName);
				item.setSubstitute(isSubstitute);
				item.setPlayerIn(isPlayerIn);
				item.setPlayerOut(isPlayerOut);
				item.setNumberOfGoal(numberOfGoal);
				item.setNumberOfYellowCard(numberOfYellowCard);
				item.setNumberOfRedCard(numberesOfRedCard);
				item.setShirtNumber(shirtNumber);

				// For example, a row with playerTeam 2 and substitute 1 goes to
				// teamSubstitutePlayerList2. A row whose playerTeam is neither 1 nor 2 is built
				// but dropped.
				if(playerTeam == 1) {
					if(isSubstitute) {
						teamSubstitutePlayerList1.add(item);
					} else {
						teamPlayerList1.add(item);
					}
				} else if(playerTeam == 2){
					if(isSubstitute) {
						teamSubstitutePlayerList2.add(item);
					} else {
						teamPlayerList2.add(item);
					}
				}

			} while (cursor.moveToNext());

			// Add list to teams object
			teams.setTeam1PlayersList(teamPlayerList1);
			// The lists are attached only after the loop, and only when the cursor had at least
			// one row.
			teams.setTeam1SubstitutePlayersList(teamSubstitutePlayerList1);
			teams.setTeam2PlayersList(teamPlayerList2);
			teams.setTeam2SubstitutePlayersList(teamSubstitutePlayerList2);
		}

		// Return teams object
		return teams;
	}

	/**
	 * This method resolve columns for index mapping and check basic cursor data
	 * 
	 * @param cursor
	 *            Cursor to parse
	 */
	private static void resolveColumns(Cursor cursor) {
		
		
		// player fields
		matchIdColumn = cursor.getColumnIndex("matchId");
		// getColumnIndex returns -1 for a missing column name, which the checks below catch.
		sportIdColumn = cursor.getColumnIndex("sportId");
		playerIdColumn = cursor.getColumnIndex("playerId");
		substituteColumn = cursor.getColumnIndex("substitute");
		playerTeamColumn = cursor.getColumnIndex("playerTeam");
		positionColumn = cursor.getColumnIndex("position");
		playerNameColumn = cursor.getColumnIndex("playerName");
		numberOfGoalColumn = cursor.getColumnIndex("numberOfGoal");
		numberOfYellowCardColumn = cursor.getColumnIndex("numberOfYellowCard");
		numberOfRedCardColumn = cursor.getColumnIndex("numberOfRedCard");
		playerInColumn = cursor.getColumnIndex("playerIn");
		playerOutColumn = cursor.getColumnIndex("playerOut");
		shirtNumberColumn = cursor.getColumnIndex("shirtNumber");

		// team fields
		team1Column = cursor.getColumnIndex("team1");
		team2Column = cursor.getColumnIndex("team2");
		

		// Check mandatory column presence
		Preconditions.checkArgument(matchIdColumn > -1, "Cursor must contain matchId.");
		// Each failed check throws IllegalArgumentException before any row is read. A cursor
		// missing one column fails even if the other fields are present.
		Preconditions.checkArgument(sportIdColumn > -1, "Cursor must contain sportId.");
		Preconditions.checkArgument(playerIdColumn > -1, "Cursor must contain player id.");
		Preconditions.checkArgument(substituteColumn > -1, "Cursor must contain substitute.");
		Preconditions.checkArgument(playerTeamColumn > -1, "Cursor must contain playerTeam .");
		Preconditions.checkArgument(positionColumn > -1, "Cursor must contain position.");
		Preconditions.checkArgument(playerNameColumn > -1, "Cursor must contain playerName.");
		Preconditions.checkArgument(numberOfGoalColumn > -1, "Cursor must contain numberOfGoal.");
		Preconditions.checkArgument(numberOfYellowCardColumn > -1, "Cursor must contain numberOfYellowCard .");
		Preconditions.checkArgument(numberOfRedCardColumn > -1, "Cursor must contain numberOfRedCard.");
		Preconditions.checkArgument(playerInColumn > -1, "Cursor must contain playerIn.");
		Preconditions.checkArgument(playerOutColumn > -1, "Cursor must contain playerOut.");
		Preconditions.checkArgument(shirtNumberColumn > -1, "Cursor must contain shirtNumber.");
		Preconditions.checkArgument(team1Column > -1, "Cursor must contain team1.");
		Preconditions.checkArgument(team2Column > -1, "Cursor must contain team2.");
	}

}
