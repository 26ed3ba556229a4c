/*
 * Settings row for one sport that owns the list of its competition phase rows. Checking or
 * unchecking the sport sets enabled on every phase, and flatten turns the sport and its phases
 * into one item list with the sport first. The list starts empty and is handed out by the getter
 * without copying.
 */
package fr.teltabex.betclic.screen.ui.model;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.screen.live.multiplex.MultiplexSettingsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiplexSportSettingsBean implements MultiplexSettingsItem, Serializable {

	private int sportId;
	private String sportCaption;
	private boolean sportChecked;

	private List<MultiplexCompetitionPhaseSettingsBean> competitionPhases;

	public MultiplexSportSettingsBean() {
		competitionPhases = new ArrayList<MultiplexCompetitionPhaseSettingsBean>();
	}

	public int getSportId() {
		return sportId;
	}

	public void setSportId(int sportId) {
		this.sportId = sportId;
	}

	public String getSportCaption() {
		return sportCaption;
	}

	public void setSportCaption(String sportCaption) {
		this.sportCaption = sportCaption;
	}

	public List<MultiplexCompetitionPhaseSettingsBean> getCompetitionPhases() {
		return competitionPhases;
	}

	public void setCompetitionPhases(List<MultiplexCompetitionPhaseSettingsBean> competitionPhases) {
		this.competitionPhases = competitionPhases;
	}

	public boolean isSportChecked() {
		return sportChecked;
	}

	public void setSportChecked(boolean isSportChecked) {
		this.sportChecked = isSportChecked;

		// sportChecked has already changed when this check runs, so a phase list set to null
		// throws NullPointerException after the flag was updated. Only enabled is passed on; each
		// phase keeps its own checked value.
		Preconditions.checkNotNull(competitionPhases, "ListCompetition can be empty but not null");
		for (MultiplexCompetitionPhaseSettingsBean competitionPhase : competitionPhases) {
			competitionPhase.setEnabled(isSportChecked);
		}
	}

	@Override
	public String toString() {
		return "MultiplexSettingsBean [sportId=" + sportId + ", sportCaption=" + sportCaption + ", MultiplexCompetitionPhaseList=" + competitionPhases + ", isSportChecked="
				+ sportChecked + "]";
	}

	@Override
	public boolean isSport() {
		return true;
	}

	/**
	 * Identity rests on sportId alone; caption, checked state and phases don't affect equality.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + sportId;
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
		MultiplexSportSettingsBean other = (MultiplexSportSettingsBean) obj;
		if (sportId != other.sportId) {
			return false;
		}
		return true;
	}

	/**
	 * Builds a new list on each call that holds this bean and the same phase objects. A sport with
	 * two phases yields three items, with the sport at index 0.
	 */
	public ArrayList<MultiplexSettingsItem> flatten() {
		ArrayList<MultiplexSettingsItem> res = new ArrayList<MultiplexSettingsItem>();
		res.add(this);
		res.addAll(competitionPhases);
		return res;
	}

	public void toggleSportChecked() {
		setSportChecked(!sportChecked);
	}
}
