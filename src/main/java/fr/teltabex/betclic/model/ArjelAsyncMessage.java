/*
 * A serializable asynchronous message whose identity depends only on its identifier and type.
 * Date, movement, data credit and the added-message flag are carried along but take no part in
 * equals or hashCode.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 * Asynchronous message identified by its identifier and type.
 * 
 * 
 */

public class ArjelAsyncMessage implements Serializable {

    private static final long serialVersionUID = -6905326349384793428L;

    private Integer mIdentifier;
    private Long mDate;
    private String mType;
    private String mMovement;
    private String mDataCredit;

    /**
     * A Boolean object, so isHasAddedMessage returns null until it is set.
     */
    private Boolean mHasAddedMessage;

    public Integer getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(Integer mIdentifier) {
        this.mIdentifier = mIdentifier;
    }

    public Long getDate() {
        return mDate;
    }

    public void setDate(Long date) {
        this.mDate = date;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getMovement() {
        return mMovement;
    }

    public void setMovement(String mMovement) {
        this.mMovement = mMovement;
    }

    public void setHasAddedMessage(Boolean hasAddedMessage) {
        this.mHasAddedMessage = hasAddedMessage;
    }

    public Boolean isHasAddedMessage() {
        return mHasAddedMessage;
    }

    public String getDataCredit() {
        return mDataCredit;
    }

    public void setDataCredit(String mDataCredit) {
        this.mDataCredit = mDataCredit;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes only the identifier and type, with null counted as 0, so the result stays
        // consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mIdentifier == null) ? 0 : mIdentifier.hashCode());
        result = prime * result + ((mType == null) ? 0 : mType.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Two messages with the same identifier and type are equal even when their dates differ.
        // For example, two messages with id 5 and the same type, but with different dates,
        // collapse into one entry in a HashSet.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance is never equal to a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ArjelAsyncMessage other = (ArjelAsyncMessage) obj;
        if (mIdentifier == null) {
            if (other.mIdentifier != null) {
                return false;
            }
        } else if (!mIdentifier.equals(other.mIdentifier)) {
            return false;
        }
        if (mType == null) {
            if (other.mType != null) {
                return false;
            }
        } else if (!mType.equals(other.mType)) {
            return false;
        }
        return true;
    }

}
