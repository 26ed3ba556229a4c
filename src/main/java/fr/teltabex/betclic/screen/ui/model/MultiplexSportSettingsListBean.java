/*
 * Serializable container for the multiplex sport settings. The constructor starts with an empty
 * list, so getSports returns an empty list rather than null until setSports replaces it.
 */
package fr.teltabex.betclic.screen.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiplexSportSettingsListBean implements Serializable {

	private List<MultiplexSportSettingsBean> sports;

	public MultiplexSportSettingsListBean() {
		sports = new ArrayList<MultiplexSportSettingsBean>();
	}

	public List<MultiplexSportSettingsBean> getSports() {
		return sports;
	}

	public void setSports(List<MultiplexSportSettingsBean> sports) {
		this.sports = sports;
	}
}
