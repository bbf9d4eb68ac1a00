package com.braveno.sess.subencounters;

import com.braveno.sess.Encounter;

/**
 * Picks and runs the sub-encounters of a parent encounter from the weighted table that the
 * encounter packs register under a Type.
 */
public class SubEncounterManager<P extends Encounter> {
	// Filled by a later issue: choosing a sub-encounter from the table of a Type and running it.

	/**
	 * Names a table of sub-encounters. Each encounter that uses sub-encounters owns its Type
	 * constants, and the packs register their tables under them. Types are compared by identity.
	 */
	public static final class Type {
		private final String name;

		public Type(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
