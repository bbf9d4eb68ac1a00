package com.braveno.sess;

/**
 * A person's gender, which picks the word forms used about them. The constants are in the order of
 * the arguments of sel.
 */
public enum Gender {
	MALE,
	FEMALE,
	/** Neither male nor female. */
	NEITHER,
	/** A group of beings that acts as one person. */
	PLURAL;

	/**
	 * Returns the form for this gender, for example sel("he", "she", "it", "they").
	 */
	public String sel(String male, String female, String neither, String plural) {
		// Any constant other than the first three gets the plural form.
		switch (this) {
			case MALE: return male;
			case FEMALE: return female;
			case NEITHER: return neither;
			default: return plural;
		}
	}
}
