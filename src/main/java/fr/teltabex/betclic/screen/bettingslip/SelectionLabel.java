package fr.teltabex.betclic.screen.bettingslip;

import com.google.common.base.Preconditions;

/**
 * Bean holding an id, a key and a display label
 * 
 * 
 */
public class SelectionLabel {

    /**
     * Null until setLabel is called, and toString returns it as is.
     */
    private String label;
    private String key;
    private int id;

    /**
     * @param id
     *            value of id{@link Integer}
     * @param key
     *            value of key{@link String}
     */
    public SelectionLabel(final int id, final String key) {
        // The key is required here, but setKey accepts null, which is why equals and hashCode
        // handle a null key.
        Preconditions.checkNotNull(key);
        this.id = id;
        this.key = key;
    }

    /**
     * @param bet
     *            the label to copy
     */
    public SelectionLabel(final SelectionLabel bet) {
        Preconditions.checkNotNull(bet);

        id = bet.id;
        key = bet.key;
        label = bet.label;
    }

    /**
     * @param label
     *            value to be set
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(final String key) {
        // Changing the key changes the hash code, so a label already inside a hash set or map is
        // no longer found.
        this.key = key;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public int hashCode() {
        // Only the key counts: id and label are ignored, so two labels with the same key but
        // different ids are equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result;

        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            final SelectionLabel other = (SelectionLabel) obj;
            if (key == null) {
                if (other.key != null) {
                    result = false;
                } else {
                    result = true;
                }
            } else if (!key.equals(other.key)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

}
