/*
 * Holds a string-to-string map of query arguments with value equality. Two instances with equal
 * maps compare equal and hash alike, so they can serve as map keys or be compared to detect a
 * change of arguments.
 */
package fr.teltabex.betclic.screen;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Value Object used to set arguments for query.
 */
public class GenericContinuousQueryArgument {

    /**
     * Owned by this object: setArguments copies entries into it, while getArguments returns this
     * live map. Edits made by callers therefore change equality and hash.
     */
    private Map<String, String> arguments = new HashMap<>();

    /**
     * Set value for GenericContinuousQueryArgument attribute.
     *
     * @param arguments set of argument
     */
    public void setArguments(Map<String, String> arguments) {

        Preconditions.checkNotNull(arguments);

        // Clearing first makes the call a full replacement rather than a merge. A null map throws
        // NullPointerException above before anything is cleared.
        this.arguments.clear();
        this.arguments.putAll(arguments);
    }

    public Map<String, String> getArguments() {
        return this.arguments;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equal argument maps give equal hashes, which keeps hashCode consistent with equals.
        result = prime * result + ((this.arguments == null) ? 0 : this.arguments.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            GenericContinuousQueryArgument other = (GenericContinuousQueryArgument) obj;
            if (this.arguments == null) {
                if (other.arguments != null) {
                    result = false;
                }
            } else if (!this.arguments.equals(other.arguments)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {

        String result;

        if (this.arguments != null) {
            result = this.arguments.toString();
        } else {
            result = super.toString();
        }

        return result;
    }
}
