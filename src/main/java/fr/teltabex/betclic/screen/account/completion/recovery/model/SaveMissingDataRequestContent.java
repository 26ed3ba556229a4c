package fr.teltabex.betclic.screen.account.completion.recovery.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the "saveMissingData" request, built by CompletionRecoveryActivity.
 */
public class SaveMissingDataRequestContent implements Serializable {

	/**
	 * Fixed so that serialized forms still match; changing the fields without keeping this in mind
	 * breaks compatibility.
	 */
	private static final long serialVersionUID = 4103816958169664168L;

	private List<MandatoryFieldContent> mandatoryFields;
	private Boolean conditionValidated;

	/**
	 * Gets the mandatory fields.
	 * 
	 * @return the mandatoryFields
	 */
	public List<MandatoryFieldContent> getMandatoryFields() {
		return mandatoryFields;
	}

	/**
	 * Sets the mandatory fields.
	 * 
	 * @param mandatoryFields
	 *            the mandatoryFields to set
	 */
	public void setMandatoryFields(List<MandatoryFieldContent> mandatoryFields) {
		// Stores the caller's list itself, so later changes to that list show in this request.
		this.mandatoryFields = mandatoryFields;
	}

	/**
	 * Gets the conditionValidated.
	 * 
	 * @return the conditionValidated
	 */
	public Boolean getConditionValidated() {
		return conditionValidated;
	}

	/**
	 * Sets the condition validated.
	 * 
	 * @param conditionValidated
	 *            the conditionValidated to set
	 */
	public void setConditionValidated(Boolean conditionValidated) {
		// CompletionRecoveryActivity always sets this from the terms checkbox state.
		this.conditionValidated = conditionValidated;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SaveMissingDataRequestContent [mandatoryFields=" + mandatoryFields + ", conditionValidated=" + conditionValidated + "]";
	}

}
