package fr.teltabex.betclic.navigation;

/**
 * A Joiner that perform the following operation first_second
 */
public class UnderscoreJoiner {

	/**
	 * Join firstString with <code>_</code> and secondString <br>
	 * return firstString_secondString
	 * @param firstString
	 * @param secondString 
	 * @return firstString_secondString
	 */
	public static String join(final String firstString, final String secondString) {
		// A null on either side becomes "null": join("a", "b") gives "a_b", and join(null, "b")
		// gives "null_b".
		return new StringBuilder(String.valueOf(firstString)).append("_").append(secondString).toString();
	}
}
