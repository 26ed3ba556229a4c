package fr.teltabex.betclic.model;

public class AdsBannerResponseContent {
	
	/**
	 * Neither value has a default; both stay null until set.
	 */
	private String mAdsBanner;
	private String mLinkBanner;
	
	
	/**
	 * @return the adsBanner
	 */
	public String getAdsBanner() {
		return mAdsBanner;
	}
	/**
	 * @param pAdsBanner the adsBanner to set
	 */
	public void setAdsBanner(String pAdsBanner) {
		this.mAdsBanner = pAdsBanner;
	}
	
	/**
	 * @return the linkBanner
	 */
	public String getLinkBanner() {
		return mLinkBanner;
	}
	/**
	 * @param pLinkBanner the linkBanner to set
	 */
	public void setLinkBanner(String pLinkBanner) {
		this.mLinkBanner = pLinkBanner;
	}
	
}
