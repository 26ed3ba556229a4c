/*
 * Plain holder for a user's names, fiscal code, numeric id and a free-text extra field, filled and
 * read through setters and getters with no validation. toString prints the first four fields only,
 * so otherInfo never shows in logged output of this object.
 */
package fr.teltabex.betclic.screen.ui.model;

/** User information. */
public class UserInfo {
	private String firstName;
	private String lastName;
	private String codeFiscal;
	/**
	 * Boxed so that an unknown id can stay null rather than defaulting to 0.
	 */
	private Integer userId;
	
	
	private String otherInfo;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCodeFiscal() {
		return codeFiscal;
	}

	public void setCodeFiscal(String codeFiscal) {
		this.codeFiscal = codeFiscal;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "UserInfo [firstName=" + firstName + ", lastName=" + lastName
				+ ", codeFiscal=" + codeFiscal + ", userId=" + userId + "]";
	}

	/** 
	 * Gets otherInformations about user.
	 * @return otherInformations
	 */
	public String getOtherInfo() {
		return otherInfo;
	}

	/** 
	 * Sets otherInformation about user.
	 * @param otherInformation otherInformation
	 */
	public void setOtherInfo(String otherInformation) {
		this.otherInfo = otherInformation;
	}
	

}
