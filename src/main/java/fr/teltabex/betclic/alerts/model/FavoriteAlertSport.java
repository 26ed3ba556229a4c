/*
 * Mutable bean pairing a sport's numeric id with its display label, both set after construction.
 */
package fr.teltabex.betclic.alerts.model;

/**
 * A sport among the user's favourite teams, built from the favourite contestants query: its id
 * opens the sport's team alerts, its label is shown in the alert screen's sport list.
 */
public class FavoriteAlertSport {
	/**
	 * Primitive, so it reads 0 before setSportId is called.
	 */
	private int sportId;
	/**
	 * Null until set.
	 */
	private String sportType;

	public int getSportId() {
		return sportId;
	}

	public void setSportId(final int sportId) {
		this.sportId = sportId;
	}

	/**
	 * @return the sport's label
	 */
	public String getSportType() {
		return sportType;
	}

	public void setSportType(final String sportType) {
		this.sportType = sportType;
	}
}
