/*
 * Carries a user id, first, last and usual names, a list of ids and a condition-validated flag as
 * a serializable request body. Equality, hashing and the text form depend only on the id and the
 * three names. Two requests that differ only in the id list or the flag therefore compare equal
 * and hash alike.
 */
package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;
import java.util.List;

public class UpdateUserRequestContent implements Serializable {

    private static final long serialVersionUID = -6298904898622957992L;

    private Integer           userId;

    private String            firstName;

    private String            lastName;

    private String            usualName;

    /**
     * Not used by equals, hashCode or toString.
     */
    private List<Integer> mListId;

    /**
     * Not used by equals, hashCode or toString; null is allowed and means unset.
     */
    private Boolean mConditionValidated;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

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

    public String getUsualName() {
        return usualName;
    }

    public void setUsualName(String usualName) {
        this.usualName = usualName;
    }

    @Override
    public String toString() {
        // Prints only the id and the three names. The prefix is fixed text, not derived from the
        // class name.
        return "PatronymicRequestContent [userId=" + userId + ", firstName=" + firstName
                + ", lastName=" + lastName + ", usualName=" + usualName + "]";
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, with a null field counting as 0. For
        // example, with all four null the value goes 1, 31, 961, 29791 and ends at 923521. Field
        // order changes the hash value but not equality.
        final int prime = 31;
        int hashCode = 1;
        hashCode = prime * hashCode + ((firstName == null) ? 0 : firstName.hashCode());
        hashCode = prime * hashCode + ((lastName == null) ? 0 : lastName.hashCode());
        hashCode = prime * hashCode + ((userId == null) ? 0 : userId.hashCode());
        hashCode = prime * hashCode + ((usualName == null) ? 0 : usualName.hashCode());
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity check first, so an object always equals itself without any field comparison.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match rather than instanceof, so an instance of a subclass never equals an
        // instance of this class, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        UpdateUserRequestContent other = (UpdateUserRequestContent) obj;
        // Each field is compared null-safely: two nulls match, while a null and a non-null value
        // do not.
        if (firstName == null) {
            if (other.firstName != null) {
                return false;
            }
        } else if (!firstName.equals(other.firstName)) {
            return false;
        }
        if (lastName == null) {
            if (other.lastName != null) {
                return false;
            }
        } else if (!lastName.equals(other.lastName)) {
            return false;
        }
        if (userId == null) {
            if (other.userId != null) {
                return false;
            }
        } else if (!userId.equals(other.userId)) {
            return false;
        }
        if (usualName == null) {
            if (other.usualName != null) {
                return false;
            }
        } else if (!usualName.equals(other.usualName)) {
            return false;
        }
        // Reached only when all four fields match; the id list and the flag are not compared.
        return true;
    }

    /**
     * @return the conditionValidated
     */
    public Boolean getConditionValidated() {
        return mConditionValidated;
    }

    /**
     * @param conditionValidated the conditionValidated to set
     */
    public void setConditionValidated(Boolean conditionValidated) {
        this.mConditionValidated = conditionValidated;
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

}
