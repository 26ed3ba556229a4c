/*
 * Rebuilds SerializableAuthManager instances from a Parcel; Android reaches this class through the
 * CREATOR field. Each interface method delegates to a public helper, which does the work.
 */
package fr.teltabex.betclic.authentication.model;

import android.os.Parcel;
import android.os.Parcelable;

class SerializableAuthManagerCreator implements
        Parcelable.Creator<SerializableAuthManager> {
    /**
     * Constructor
     */
    SerializableAuthManagerCreator() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SerializableAuthManager createFromParcel(Parcel in) {
        // Delegates to the Parcel constructor, which consumes the bytes in the order writeToParcel
        // wrote them.
        return createManager(in);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SerializableAuthManager[] newArray(int size) {
        return createManagerArray(size);
    }

    public SerializableAuthManager createManager(Parcel in) {
        SerializableAuthManager result = new SerializableAuthManager(in);

        return result;
    }

    public SerializableAuthManager[] createManagerArray(int size) {
        // Only allocates the array; every slot starts null.
        SerializableAuthManager[] result = new SerializableAuthManager[size];

        return result;
    }
}
