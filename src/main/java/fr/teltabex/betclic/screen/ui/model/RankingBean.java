package fr.teltabex.betclic.screen.ui.model;

/**
 * Bean class wraps information for displaying rankings.
 */
public class RankingBean {

	/**
	 * position of the team
	 */
	private String position;
	/**
	 * name of the team
	 */
	private String teamName;
	/**
	 * group in which the team plays
	 */
	private String groupName;
	/**
	 * number of matches played
	 */
	private String played;
	/**
	 * number of points has team won
	 */
	private String points;
	/**
	 * goal difference of the team
	 */
	private String goalDifference;
	/**
	 * movement of the team up/down
	 */
	private String movement;

	private int sportId;

	private String sportName;

	private String category;
	/**
	 * Type of row with scores.
	 */
	private int rowType;

	private boolean backgroundWhite;

	/**
	 * @return the backgroundWhite
	 */
	public boolean isBackgroundWhite() {
		return backgroundWhite;
	}

	/**
	 * @param backgroundWhite
	 *            the backgroundWhite to set
	 */
	public void setBackgroundWhite(boolean backgroundWhite) {
		this.backgroundWhite = backgroundWhite;
	}

	/**
	 * Stored as text, so string ordering puts "10" before "2".
	 */
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPlayed() {
		return played;
	}

	public void setPlayed(String played) {
		this.played = played;
	}

	/**
	 * Points, played and goalDifference are text and must be parsed before any arithmetic.
	 */
	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getGoalDifference() {
		return goalDifference;
	}

	public void setGoalDifference(String goalDifference) {
		this.goalDifference = goalDifference;
	}

	public String getMovement() {
		return movement;
	}

	public void setMovement(String movement) {
		this.movement = movement;
	}

	/**
	 * The meaning of each value is set by whatever code reads it.
	 */
	public int getRowType() {
		return rowType;
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	@Override
	public String toString() {
		// The output includes sportId, sportName and category, which have no accessors.
		return "RankingBean [position=" + position + ", teamName=" + teamName + ", groupName=" + groupName + ", played=" + played + ", points=" + points + ", goalDifference="
				+ goalDifference + ", movement=" + movement + ", sportId=" + sportId + ", sportName=" + sportName + ", category=" + category + ", rowType=" + rowType
				+ ", backgroundWhite=" + backgroundWhite + "]";
	}
}
