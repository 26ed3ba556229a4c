package fr.teltabex.betclic.model;

/**
 * Response content with the miscellaneous information pages and their URLs
 * 
 *
 */
public class MiscResponseContent  {

	/**
	 * Each page has a content field and a URL field.
	 */
	private String responsibleGamingContent;
	/**
	 * Named without "Content", unlike the other URL fields. Its setter's parameter is
	 * responsibleGamingContentURL, but it writes this field.
	 */
	private String responsibleGamingURL;
	private String privacyPolicyContent;
	private String privacyPolicyContentURL;
	private String termsConditionsContent;
	private String termsConditionsContentURL;
	private String aboutBetclicContent;
	private String aboutBetclicContentURL;
	private String helpContent;
	private String helpContentURL;


	/**
	 * @return the responsibleGamingContent
	 */
	public String getResponsibleGamingContent() {
		return responsibleGamingContent;
	}
	/**
	 * @param responsibleGamingContent the responsibleGamingContent to set
	 */
	public void setResponsibleGamingContent(String responsibleGamingContent) {
		this.responsibleGamingContent = responsibleGamingContent;
	}
	/**
	 * @return the privacyPolicyContent
	 */
	public String getPrivacyPolicyContent() {
		return privacyPolicyContent;
	}
	/**
	 * @param privacyPolicyContent the privacyPolicyContent to set
	 */
	public void setPrivacyPolicyContent(String privacyPolicyContent) {
		this.privacyPolicyContent = privacyPolicyContent;
	}
	/**
	 * @return the termsConditionsContent
	 */
	public String getTermsConditionsContent() {
		return termsConditionsContent;
	}
	/**
	 * @param termsConditionsContent the termsConditionsContent to set
	 */
	public void setTermsConditionsContent(String termsConditionsContent) {
		this.termsConditionsContent = termsConditionsContent;
	}
	/**
	 * @return the aboutBetclicContent
	 */
	public String getAboutBetclicContent() {
		return aboutBetclicContent;
	}
	/**
	 * @param aboutBetclicContent the aboutBetclicContent to set
	 */
	public void setAboutBetclicContent(String aboutBetclicContent) {
		this.aboutBetclicContent = aboutBetclicContent;
	}
	/**
	 * @return the responsibleGamingURL
	 */
	public String getResponsibleGamingURL() {
		return responsibleGamingURL;
	}
	/**
	 * @param responsibleGamingContentURL the responsibleGamingURL to set
	 */
	public void setResponsibleGamingURL(String responsibleGamingContentURL) {
		this.responsibleGamingURL = responsibleGamingContentURL;
	}
	/**
	 * @return the privacyPolicyContentURL
	 */
	public String getPrivacyPolicyContentURL() {
		return privacyPolicyContentURL;
	}
	/**
	 * @param privacyPolicyContentURL the privacyPolicyContentURL to set
	 */
	public void setPrivacyPolicyContentURL(String privacyPolicyContentURL) {
		this.privacyPolicyContentURL = privacyPolicyContentURL;
	}
	/**
	 * @return the termsConditionsContentURL
	 */
	public String getTermsConditionsContentURL() {
		return termsConditionsContentURL;
	}
	/**
	 * @param termsConditionsContentURL the termsConditionsContentURL to set
	 */
	public void setTermsConditionsContentURL(String termsConditionsContentURL) {
		this.termsConditionsContentURL = termsConditionsContentURL;
	}
	/**
	 * @return the aboutBetclicContentURL
	 */
	public String getAboutBetclicContentURL() {
		return aboutBetclicContentURL;
	}
	/**
	 * @param aboutBetclicContentURL the aboutBetclicContentURL to set
	 */
	public void setAboutBetclicContentURL(String aboutBetclicContentURL) {
		this.aboutBetclicContentURL = aboutBetclicContentURL;
	}
	/**
	 * @return the helpContent
	 */
	public String getHelpContent() {
		return helpContent;
	}
	/**
	 * @param helpContent the helpContent to set
	 */
	public void setHelpContent(String helpContent) {
		this.helpContent = helpContent;
	}
	/**
	 * @return the helpContentURL
	 */
	public String getHelpContentURL() {
		return helpContentURL;
	}
	/**
	 * @param helpContentURL the helpContentURL to set
	 */
	public void setHelpContentURL(String helpContentURL) {
		this.helpContentURL = helpContentURL;
	}

	@Override
	public String toString() {
		// Includes the full text of every page, so the output can be long.
		return "MiscResponseContent [responsibleGamingContent="
				+ responsibleGamingContent + ", responsibleGamingURL="
				+ responsibleGamingURL + ", privacyPolicyContent="
				+ privacyPolicyContent + ", privacyPolicyContentURL="
				+ privacyPolicyContentURL + ", termsConditionsContent="
				+ termsConditionsContent + ", termsConditionsContentURL="
				+ termsConditionsContentURL + ", aboutBetclicContent="
				+ aboutBetclicContent + ", aboutBetclicContentURL="
				+ aboutBetclicContentURL + ", helpContent=" + helpContent
				+ ", helpContentURL=" + helpContentURL + "]";
	}





}
