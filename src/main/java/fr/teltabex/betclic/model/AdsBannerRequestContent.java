package fr.teltabex.betclic.model;

public class AdsBannerRequestContent {
	
	/**
	 * Boxed, so getIsAnonymous returns null until a value is set.
	 */
	private Boolean mIsAnonymous;

	/**
	 * @return the isAnonymous
	 */
	public Boolean getIsAnonymous() {
		return mIsAnonymous;
	}

	/**
	 * @param pIsAnonymous the isAnonymous to set
	 */
	public void setIsAnonymous(Boolean pIsAnonymous) {
		this.mIsAnonymous = pIsAnonymous;
	}

	
	
}
