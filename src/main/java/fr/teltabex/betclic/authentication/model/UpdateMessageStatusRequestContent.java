package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;
import java.util.List;

/**
 * All fields are boxed, so null means "not set", which is distinct from false.
 */
public class UpdateMessageStatusRequestContent implements Serializable {

    private static final long serialVersionUID = -7270212356562537161L;

    /**
     * Nullable; null is kept apart from false.
     */
    private Boolean mConditionValidated;

    /**
     * The setter stores the list reference it is given, so changes the caller makes to that list
     * afterwards are visible here.
     */
    private List<Integer> mListId;

    private Boolean mContractValidated;

    /**
     * @return the mConditionValidated
     */
    public Boolean getConditionValidated() {
        return mConditionValidated;
    }

    /**
     * @param mConditionValidated the mConditionValidated to set
     */
    public void setConditionValidated(Boolean mConditionValidated) {
        this.mConditionValidated = mConditionValidated;
    }

    /**
     * @return the mListId
     */
    public List<Integer> getListId() {
        return mListId;
    }

    /**
     * @param mListId the mListId to set
     */
    public void setListId(List<Integer> mListId) {
        this.mListId = mListId;
    }

    /**
     * @return the mContractValidated
     */
    public Boolean getContractValidated() {
        return mContractValidated;
    }

    /**
     * @param mContractValidated the mContractValidated to set
     */
    public void setContractValidated(Boolean mContractValidated) {
        this.mContractValidated = mContractValidated;
    }

}
