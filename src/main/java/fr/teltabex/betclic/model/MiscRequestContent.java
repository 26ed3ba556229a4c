package fr.teltabex.betclic.model;

/**
 * Request content for the miscellaneous information pages
 * 
 *
 */
public class MiscRequestContent  {

	/**
	 * Boxed, so there are three states: true, false, or null when never set.
	 */
	private Boolean onlyURL;

	/**
	 * @return the onlyURL
	 */
	public Boolean getOnlyURL() {
		return onlyURL;
	}

	/**
	 * @param onlyURL the onlyURL to set
	 */
	public void setOnlyURL(Boolean onlyURL) {
		this.onlyURL = onlyURL;
	}



}
