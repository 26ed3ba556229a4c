/*
 * Mutable bean describing one row of a screen list: generic list-row state (code, visibility,
 * selection, position, count, limit, label) plus player fields used only for team-list rows. It
 * has no logic, so every value is whatever the last setter stored, with Java defaults (null,
 * false, 0) until then. Some setters have no getter here (enabled, substitute), and the player
 * booleans and counters are read through getters whose names differ from their setters.
 */
package fr.teltabex.betclic.screen.ui.model;

public class ScreenItem {

	private String code;
	private boolean enabled;

	/**
	 * Display flags, and row index and counters read back unchanged by whichever adapter or screen
	 * fills the row.
	 */
	private boolean visible;
	private boolean selected;
	private int position;
	private int count;
	private int limit;
	private String label;

	// Player rows of a live match's team lists.
	private String playerName;
	private String shirtNumber;
	private boolean substitute;
	/**
	 * Backs isTeamIn and is set through setPlayerIn; playerOut below pairs the same way with
	 * isTeamOut and setPlayerOut.
	 */
	private boolean playerIn;
	private boolean playerOut;
	/**
	 * The three counters are written by setNumberOfGoal, setNumberOfYellowCard and
	 * setNumberOfRedCard and read by the matching get...Count getters; they are never checked, so
	 * negative values are kept as given.
	 */
	private int goalCount;
	private int yellowCardCount;
	private int redCardCount;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getShirtNumber() {
		return shirtNumber;
	}

	public void setShirtNumber(String shirtNumber) {
		this.shirtNumber = shirtNumber;
	}

	public void setSubstitute(boolean substitute) {
		this.substitute = substitute;
	}

	/**
	 * @return true when the player came in as a substitute.
	 */
	public boolean isTeamIn() {
		return playerIn;
	}

	public void setPlayerIn(boolean playerIn) {
		this.playerIn = playerIn;
	}

	/**
	 * @return true when the player was substituted out.
	 */
	public boolean isTeamOut() {
		return playerOut;
	}

	public void setPlayerOut(boolean playerOut) {
		this.playerOut = playerOut;
	}

	public int getGoalCount() {
		return goalCount;
	}

	public void setNumberOfGoal(int goalCount) {
		this.goalCount = goalCount;
	}

	public int getYellowCardCount() {
		return yellowCardCount;
	}

	public void setNumberOfYellowCard(int yellowCardCount) {
		this.yellowCardCount = yellowCardCount;
	}

	public int getRedCardCount() {
		return redCardCount;
	}

	public void setNumberOfRedCard(int redCardCount) {
		this.redCardCount = redCardCount;
	}

}
