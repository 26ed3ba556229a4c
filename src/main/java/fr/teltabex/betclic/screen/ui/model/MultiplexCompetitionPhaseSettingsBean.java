/*
 * Settings row for one competition phase in the multiplex settings list, tracking whether it is
 * checked and whether it is enabled. MultiplexSportSettingsBean owns these rows, enables or
 * disables them all when its sport is checked, and flatten places them after the sport row.
 * isSport returning false is how the two kinds of row are told apart.
 */
package fr.teltabex.betclic.screen.ui.model;

import fr.teltabex.betclic.screen.live.multiplex.MultiplexSettingsItem;

import java.io.Serializable;

public class MultiplexCompetitionPhaseSettingsBean implements MultiplexSettingsItem, Serializable {

	private int competitionPhaseId;

	private String competitionPhaseCaption;

	private boolean checked;

	private boolean enabled;

	private int position;

	public int getCompetitionPhaseId() {
		return competitionPhaseId;
	}

	public void setCompetitionPhaseId(int competitionPhaseId) {
		this.competitionPhaseId = competitionPhaseId;
	}

	/** The sport of a phase is held as its position, which the settings manager reads as the sport id. */
	public void setSportId(int sportId) {
		this.position = sportId;
	}

	public String getCompetitionPhaseCaption() {
		return competitionPhaseCaption;
	}

	public void setCompetitionPhaseCaption(String competitionPhaseCaption) {
		this.competitionPhaseCaption = competitionPhaseCaption;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "MultiplexCompetitionPhaseBean [competitionPhaseId=" + competitionPhaseId + ", competitionPhaseCaption=" + competitionPhaseCaption + ", isCompetitonChecked="
				+ checked + "]";
	}

	@Override
	public boolean isSport() {
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Flips only checked; enabled is left to the parent sport.
	 */
	public void toggleChecked() {
		this.checked = !checked;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Equality and hash use competitionPhaseId and position only, so changes to checked, enabled
	 * or caption keep a bean equal. Two beans with id 12 and position 3 are equal even if only one
	 * is checked. Because setSportId and setPosition change the hash, don't call them while the
	 * bean sits in a HashSet or is a map key.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + competitionPhaseId;
		result = prime * result + position;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MultiplexCompetitionPhaseSettingsBean other = (MultiplexCompetitionPhaseSettingsBean) obj;
		if (competitionPhaseId != other.competitionPhaseId) {
			return false;
		}
		if (position != other.position) {
			return false;
		}
		return true;
	}
}
