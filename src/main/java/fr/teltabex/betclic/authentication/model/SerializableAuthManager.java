/*
 * Holds a user's credentials, saved and retrieved flags, profile names, terms and contract state
 * and session figures, and moves them between Android components as a Parcelable or through Java
 * serialization. writeToParcel writes every field in a fixed order and the Parcel constructor
 * reads them back in that same order, so the two must always be edited together. Nullable Boolean
 * fields use one byte: 0 for false, 1 for true and 2 for null. Nullable numbers and the
 * mandatory-field list are preceded by a presence byte of 0 or 1. SerializableAuthManagerCreator,
 * exposed as CREATOR, rebuilds instances from a parcel.
 */
package fr.teltabex.betclic.authentication.model;

import android.os.Parcel;
import android.os.Parcelable;

import fr.teltabex.betclic.model.ArjelAsyncMessage;
import fr.teltabex.betclic.screen.account.completion.recovery.model.MandatoryFieldContent;
import fr.teltabex.betclic.settings.model.I18nConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SerializableAuthManager implements Parcelable, Serializable {

    /**
     * Fixes the Java serialization stream version; a serialized copy carrying a different value is
     * rejected when read back.
     */
    private static final long serialVersionUID = -3239028959941590284L;
    private String            userName;
    private String            userNickName;
    private String            password;

    /**
     * Tri-state value: null is kept distinct from false across parcelling by writing the byte 2
     * for it.
     */
    private Boolean           retainCredentials;

    /**
     * Primitive flags default to false and are parcelled as one byte each, 1 for true and 0 for
     * false.
     */
    private boolean           isUsernameSaved;

    private boolean           isPasswordSaved;

    private boolean           isRetainCredentialsSaved;

    /**
     * Null survives a parcel round trip: writeToParcel writes a 0 presence byte and no int follows
     * it.
     */
    private Integer           iserDocumentsStandByDays;

    private boolean           isUsernameRetrieved;
    private boolean           isPasswordRetrieved;
    private boolean           isRetainCredentialsRetrieved;
    private I18nConfiguration i18nAccountConfiguration;
    private Long              activationDate;
    private String            activationAddress;
    private String            authenticationMessage;
    private Boolean           hasValidatedConditions;
    private Integer           userId;
    private Integer           userDocumentsStatus;
    private String            firstName;
    private String            lastName;
    private String            usualName;
    /**
     * Parcelled with writeValue and readValue rather than a typed call, so the reading side gets
     * back an Object it must cast; this is why the Parcel constructor suppresses unchecked
     * warnings.
     */
    private Set<ArjelAsyncMessage> arjelMessages;
    private String            tandCMessage;
    private String            tandCErrorMessage;
    private Long              userLastLogonDate;
    private Boolean           hasContractToValidate;
    private Boolean           hasTncToValidate;
    private String            contractContent;
    private Float             amountSportPlayed;
    private Long              sessionDuration;
    private boolean           isFirstInstance;
    /**
     * A parcel tells null apart from an empty list. Null writes only a 0 byte, while an empty list
     * writes 1 and then the list, so it comes back empty rather than null.
     */
    private List<MandatoryFieldContent> mandatoryFields;
    private String            migrationUrl;
    private String            additionnalMessage;

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the userNickName
     */
    public String getUserNickName() {
        return userNickName;
    }

    /**
     * @param userNickName the userNickName to set
     */
    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getRetainCredentials() {
        return retainCredentials;
    }

    public void setRetainCredentials(Boolean retainCredentials) {
        this.retainCredentials = retainCredentials;
    }

    public boolean isUsernameSaved() {
        return isUsernameSaved;
    }

    public void setUsernameSaved(boolean isFieldSaved) {
        this.isUsernameSaved = isFieldSaved;
    }

    public boolean isPasswordSaved() {
        return isPasswordSaved;
    }

    public void setPasswordSaved(boolean isFieldSaved) {
        this.isPasswordSaved = isFieldSaved;
    }

    public boolean isRetainCredentialsSaved() {
        return isRetainCredentialsSaved;
    }

    public void setRetainCredentialsSaved(boolean isFieldSaved) {
        this.isRetainCredentialsSaved = isFieldSaved;
    }

 
    /**
     * @return the iserDocumentsStandByDays
     */
    public Integer getUserDocumentsStandByDays() {
        return iserDocumentsStandByDays;
    }

    /**
     * @param iserDocumentsStandByDays the iserDocumentsStandByDays to set
     */
    public void setUserDocumentsStandByDays(Integer iserDocumentsStandByDays) {
        this.iserDocumentsStandByDays = iserDocumentsStandByDays;
    }

    public boolean isUsernameRetrieved() {
        return isUsernameRetrieved;
    }

    public void setUsernameRetrieved(boolean isFieldRetrieved) {
        this.isUsernameRetrieved = isFieldRetrieved;
    }

    public boolean isPasswordRetrieved() {
        return isPasswordRetrieved;
    }

    public void setPasswordRetrieved(boolean isFieldRetrieved) {
        this.isPasswordRetrieved = isFieldRetrieved;
    }

    public boolean isRetainCredentialsRetrieved() {
        return isRetainCredentialsRetrieved;
    }

    public void setRetainCredentialsRetrieved(boolean isFieldRetrieved) {
        this.isRetainCredentialsRetrieved = isFieldRetrieved;
    }

    public I18nConfiguration getI18nAccountConfiguration() {
        return i18nAccountConfiguration;
    }

    public void setI18nAccountConfiguration(I18nConfiguration i18nAccountConfiguration) {
        this.i18nAccountConfiguration = i18nAccountConfiguration;
    }

    /**
     * @return the activationDate
     */
    public Long getActivationDate() {
        return activationDate;
    }

    /**
     * @param activationDate the activationDate to set
     */
    public void setActivationDate(Long activationDate) {
        this.activationDate = activationDate;
    }

    /**
     * @return the activationAddress
     */
    public String getActivationAddress() {
        return activationAddress;
    }

    /**
     * @param activationAddress the activationAddress to set
     */
    public void setActivationAddress(String activationAddress) {
        this.activationAddress = activationAddress;
    }

    /**
     * @return the authenticationMessage
     */
    public String getAuthenticationMessage() {
        return authenticationMessage;
    }

    /**
     * @param authenticationMessage the authenticationMessage to set
     */
    public void setAuthenticationMessage(String authenticationMessage) {
        this.authenticationMessage = authenticationMessage;
    }

    /**
     * @return the hasValidatedConditions
     */
    public Boolean getHasValidatedConditions() {
        return hasValidatedConditions;
    }

    /**
     * @param hasValidatedConditions the hasValidatedConditions to set
     */
    public void setHasValidatedConditions(Boolean hasValidatedConditions) {
        this.hasValidatedConditions = hasValidatedConditions;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * @return the userDocumentsStatus
     */
    public Integer getUserDocumentsStatus() {
        return userDocumentsStatus;
    }

    /**
     * @param userDocumentsStatus the userDocumentsStatus to set
     */
    public void setUserDocumentsStatus(Integer userDocumentsStatus) {
        this.userDocumentsStatus = userDocumentsStatus;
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

    
    public Set<ArjelAsyncMessage> getArjelMessages() {
        return arjelMessages;
    }

    public void setArjelMessages(Set<ArjelAsyncMessage> arjelMessages) {
        this.arjelMessages = arjelMessages;
    }

    /**
     * @return the tandCMessage
     */
    public String getTandCMessage() {
        return tandCMessage;
    }

    /**
     * @param tandCMessage the tandCMessage to set
     */
    public void setTandCMessage(String tandCMessage) {
        this.tandCMessage = tandCMessage;
    }

    /**
     * @return the tandCErrorMessage
     */
    public String getTandCErrorMessage() {
        return tandCErrorMessage;
    }

    /**
     * @param tandCErrorMessage the tandCErrorMessage to set
     */
    public void setTandCErrorMessage(String tandCErrorMessage) {
        this.tandCErrorMessage = tandCErrorMessage;
    }

    /**
     * @return the userLastLogonDate
     */
    public Long getUserLastLogonDate() {
        return userLastLogonDate;
    }

    /**
     * @param userLastLogonDate the userLastLogonDate to set
     */
    public void setUserLastLogonDate(Long userLastLogonDate) {
        this.userLastLogonDate = userLastLogonDate;
    }

    public Boolean getHasContractToValidate() {
        return hasContractToValidate;
    }

    public void setHasContractToValidate(Boolean hasContractToValidate) {
        this.hasContractToValidate = hasContractToValidate;
    }

    public Boolean getHasTncToValidate() {
        return hasTncToValidate;
    }

    public void setHasTncToValidate(Boolean hasTncToValidate) {
        this.hasTncToValidate = hasTncToValidate;
    }

    public String getContractContent() {
        return contractContent;
    }

    public void setContractContent(String contractContent) {
        this.contractContent = contractContent;
    }

    public Float getAmountSportPlayed() {
        return amountSportPlayed;
    }

    public void setAmountSportPlayed(Float amountSportPlayed) {
        this.amountSportPlayed = amountSportPlayed;
    }

   

    public Long getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(Long sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public boolean isFirstInstance() {
        return isFirstInstance;
    }

    public void setFirstInstance(boolean isFirstInstance) {
        this.isFirstInstance = isFirstInstance;
    }

    public List<MandatoryFieldContent> getMandatoryFields() {
        return mandatoryFields;
    }

    public void setMandatoryFields(List<MandatoryFieldContent> mandatoryFields) {
        this.mandatoryFields = mandatoryFields;
    }

    public String getMigrationUrl() {
        return migrationUrl;
    }

    public void setMigrationUrl(String migrationUrl) {
        this.migrationUrl = migrationUrl;
    }

    public String getAdditionnalMessage() {
        return additionnalMessage;
    }

    public void setAdditionnalMessage(String additionnalMessage) {
        this.additionnalMessage = additionnalMessage;
    }

    

    /**
     * Default Constructor
     */
    public SerializableAuthManager() {
        // Leaves every field at its Java default: object fields null and primitive flags false.
        super();
    }

    /**
     * Creator
     */
    public static final Parcelable.Creator<SerializableAuthManager> CREATOR 
                                                            = new SerializableAuthManagerCreator();

    /**
     * Constructor
     * @param in parcelable container
     */
    @SuppressWarnings("unchecked")
    protected SerializableAuthManager(Parcel in) {
        // A parcel holds no field names, only values in sequence. Adding, removing or reordering a
        // read here without the matching change in writeToParcel shifts every later value onto the
        // wrong field.
        userName = in.readString();
        userNickName = in.readString();
        password = in.readString();
        // Byte 2 means null, 0 means false and any other value means true. For example, a null
        // retainCredentials is written as 2 and comes back null, while true is written as 1 and
        // comes back true.
        byte retainCredentialsByte = in.readByte();
        retainCredentials = retainCredentialsByte == 2 ? null : retainCredentialsByte != 0;
        isUsernameSaved = in.readByte() != 0;
        isPasswordSaved = in.readByte() != 0;
        isRetainCredentialsSaved = in.readByte() != 0;
        // The presence byte comes first. When it is 0 no int was written, so reading an int here
        // would consume the next field's bytes instead.
        if (in.readByte() == 0) {
            iserDocumentsStandByDays = null;
        } else {
            iserDocumentsStandByDays = in.readInt();
        }
        isUsernameRetrieved = in.readByte() != 0;
        isPasswordRetrieved = in.readByte() != 0;
        isRetainCredentialsRetrieved = in.readByte() != 0;
        // readValue reads the type tag that writeValue stored and rebuilds the object with the
        // given class loader; a null written by writeValue comes back as null.
        i18nAccountConfiguration = (I18nConfiguration) in
                                                    .readValue(I18nConfiguration.class.getClassLoader());
        if (in.readByte() == 0) {
            activationDate = null;
        } else {
            activationDate = in.readLong();
        }
        activationAddress = in.readString();
        authenticationMessage = in.readString();
        byte hasValidatedConditionsByte = in.readByte();
        hasValidatedConditions = hasValidatedConditionsByte == 2 ? null
                                                                 : hasValidatedConditionsByte != 0;
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        if (in.readByte() == 0) {
            userDocumentsStatus = null;
        } else {
            userDocumentsStatus = in.readInt();
        }

        firstName = in.readString();
        lastName = in.readString();
        usualName = in.readString();

        // The cast is unchecked because readValue returns Object. What comes back is whatever
        // writeValue stored for arjelMessages in writeToParcel.
        arjelMessages = (Set<ArjelAsyncMessage>) in.readValue(Set.class.getClassLoader());

        tandCMessage = in.readString();
        tandCErrorMessage = in.readString();
        if (in.readByte() == 0) {
            userLastLogonDate = null;
        } else {
            userLastLogonDate = in.readLong();
        }

        byte hasContractToValidateByte = in.readByte();
        hasContractToValidate = hasContractToValidateByte == 2 ? null
                                                               : hasContractToValidateByte != 0;

        byte hasTncToValidateByte = in.readByte();
        hasTncToValidate = hasTncToValidateByte == 2 ? null : hasTncToValidateByte != 0;

        contractContent = in.readString();
        if (in.readByte() == 0) {
            amountSportPlayed = null;
        } else {
            amountSportPlayed = in.readFloat();
        }
        if (in.readByte() == 0) {
            sessionDuration = null;
        } else {
            sessionDuration = in.readLong();
        }
        isFirstInstance = in.readByte() != 0;
        // Unlike the boolean flags, only the exact byte 1 means a list follows. readList fills the
        // list it is given, so the ArrayList must be created before the call.
        if (in.readByte() == 1) {
            mandatoryFields = new ArrayList<MandatoryFieldContent>();
            in.readList(mandatoryFields, MandatoryFieldContent.class.getClassLoader());
        } else {
            mandatoryFields = null;
        }
        migrationUrl = in.readString();
        // Last value in the sequence. A new field must be read here and written at the end of
        // writeToParcel at the same position.
        additionnalMessage = in.readString();
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not consulted. Fields are written in exactly the order the Parcel
        // constructor reads them.
        dest.writeString(userName);
        dest.writeString(userNickName);
        dest.writeString(password);
        // A Boolean that may be null takes one byte: 2 for null, otherwise 1 for true or 0 for
        // false.
        if (retainCredentials == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (retainCredentials ? 1 : 0));
        }
        dest.writeByte((byte) (isUsernameSaved ? 1 : 0));
        dest.writeByte((byte) (isPasswordSaved ? 1 : 0));
        dest.writeByte((byte) (isRetainCredentialsSaved ? 1 : 0));
        // Nullable number encoding: a value of 7 is written as byte 1 followed by int 7, while
        // null is written as byte 0 alone.
        if (iserDocumentsStandByDays == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(iserDocumentsStandByDays);
        }
        dest.writeByte((byte) (isUsernameRetrieved ? 1 : 0));
        dest.writeByte((byte) (isPasswordRetrieved ? 1 : 0));
        dest.writeByte((byte) (isRetainCredentialsRetrieved ? 1 : 0));
        // writeValue prefixes a type tag so that readValue can rebuild the object on the other
        // side; it also accepts null.
        dest.writeValue(i18nAccountConfiguration);
        if (activationDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(activationDate);
        }
        dest.writeString(activationAddress);
        dest.writeString(authenticationMessage);
        if (hasValidatedConditions == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (hasValidatedConditions ? 1 : 0));
        }
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        if (userDocumentsStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userDocumentsStatus);
        }
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(usualName);
        // Written with writeValue to match the readValue call in the Parcel constructor; the set
        // must be a value the Parcel can marshal.
        dest.writeValue(arjelMessages);

        dest.writeString(tandCMessage);
        dest.writeString(tandCErrorMessage);
        if (userLastLogonDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(userLastLogonDate);
        }
        if (hasContractToValidate == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (hasContractToValidate ? 1 : 0));
        }
        if (hasTncToValidate == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (hasTncToValidate ? 1 : 0));
        }
        dest.writeString(contractContent);
        // The float is written only when present, behind a 1 byte, matching the readFloat branch
        // on the reading side.
        if (amountSportPlayed == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(amountSportPlayed);
        }
        if (sessionDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sessionDuration);
        }
        dest.writeByte((byte) (isFirstInstance ? 1 : 0));
        // A presence byte of 1 precedes the list so the reader can tell null from empty. writeList
        // then writes the list's contents, which readList consumes.
        if (mandatoryFields == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mandatoryFields);
        }
        dest.writeString(migrationUrl);
        dest.writeString(additionnalMessage);
    }

}
