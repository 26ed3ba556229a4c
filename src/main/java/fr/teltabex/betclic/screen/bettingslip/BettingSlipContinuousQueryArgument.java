/*
 * Gives a map from integer keys to integer lists value semantics: two instances are equal, and
 * hash alike, exactly when their maps are equal, which lets the argument be compared by content
 * rather than by identity.
 */
package fr.teltabex.betclic.screen.bettingslip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the betting slip selections used as continuous query argument.
 */
public class BettingSlipContinuousQueryArgument {
    private Map<Integer, List<Integer>> selections = new HashMap<Integer, List<Integer>>();

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // A null map hashes as 0, matching equals, where two null maps count as equal.
        result = prime * result + ((selections == null) ? 0 : selections.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals an instance
        // of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        BettingSlipContinuousQueryArgument other = (BettingSlipContinuousQueryArgument) obj;
        // Null-safe comparison: two null maps are equal, and a null map never equals a non-null
        // one.
        if (selections == null) {
            if (other.selections != null) {
                return false;
            }
        } else if (!selections.equals(other.selections)) {
            return false;
        }
        return true;
    }

}
