package fr.teltabex.betclic.screen.ui.model;

import java.util.List;

/**
 * Bean class wraps information of all team members for displaying the squads of a game.
 */
public class TeamListBean {

	/** the list of players from the first team */
	private List<ScreenItem> team1PlayersList;

	/** the list of players from the second team */
	private List<ScreenItem> team2PlayersList;

	/** the list of substitute players from the first team */
	private List<ScreenItem> team1SubstitutePlayersList;

	/** the list of substitute players from the second team */
	private List<ScreenItem> team2SubstitutePlayersList;

	/** the name of first team */
	private String team1Name;

	/** the name of second team */
	private String team2Name;

	/**
	 * @return the team1PlayersList
	 */
	public List<ScreenItem> getTeam1PlayersList() {
		// Returns the stored list itself, with no copy. It is null until set.
		return team1PlayersList;
	}

	/**
	 * @param team1PlayersList
	 *            the team1PlayersList to set
	 */
	public void setTeam1PlayersList(List<ScreenItem> team1PlayersList) {
		// Stores the caller's list, so later changes by the caller show up here.
		this.team1PlayersList = team1PlayersList;
	}

	/**
	 * @return the team2PlayersList
	 */
	public List<ScreenItem> getTeam2PlayersList() {
		return team2PlayersList;
	}

	/**
	 * @param team2PlayersList
	 *            the team2PlayersList to set
	 */
	public void setTeam2PlayersList(List<ScreenItem> team2PlayersList) {
		this.team2PlayersList = team2PlayersList;
	}

	/**
	 * @return the team1SubstitutePlayersList
	 */
	public List<ScreenItem> getTeam1SubstitutePlayersList() {
		// Substitutes are kept apart from the first list. Both are null until set.
		return team1SubstitutePlayersList;
	}

	/**
	 * @param team1SubstitutePlayersList
	 *            the team1SubstitutePlayersList to set
	 */
	public void setTeam1SubstitutePlayersList(List<ScreenItem> team1SubstitutePlayersList) {
		this.team1SubstitutePlayersList = team1SubstitutePlayersList;
	}

	/**
	 * @return the team2SubstitutePlayersList
	 */
	public List<ScreenItem> getTeam2SubstitutePlayersList() {
		return team2SubstitutePlayersList;
	}

	/**
	 * @param team2SubstitutePlayersList
	 *            the team2SubstitutePlayersList to set
	 */
	public void setTeam2SubstitutePlayersList(List<ScreenItem> team2SubstitutePlayersList) {
		this.team2SubstitutePlayersList = team2SubstitutePlayersList;
	}

	/**
	 * @return the team1Name
	 */
	public String getTeam1Name() {
		// Pairs with team1PlayersList and team1SubstitutePlayersList.
		return team1Name;
	}

	/**
	 * @param team1Name
	 *            the team1Name to set
	 */
	public void setTeam1Name(String team1Name) {
		this.team1Name = team1Name;
	}

	/**
	 * @return the team2Name
	 */
	public String getTeam2Name() {
		return team2Name;
	}

	/**
	 * @param team2Name
	 *            the team2Name to set
	 */
	public void setTeam2Name(String team2Name) {
		this.team2Name = team2Name;
	}

	@Override
	public String toString() {
		// Prints every element of all four lists, which can be long for full squads.
		return "TeamListBean [team1PlayersList=" + team1PlayersList + ", team2PlayersList=" + team2PlayersList + ", team1SubstitutePlayersList=" + team1SubstitutePlayersList
				+ ", team2SubstitutePlayersList=" + team2SubstitutePlayersList + ", team1Name=" + team1Name + ", team2Name=" + team2Name + "]";
	}

}
