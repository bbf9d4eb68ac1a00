package com.braveno.sess.subencounters;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;

/**
 * An encounter that runs as part of a parent encounter, picked from a weighted table by the
 * parent's SubEncounterManager. Sub-encounters are created by reflection through a constructor
 * (Universe, parent, SubEncounterManager).
 */
public abstract class SubEncounter<P extends Encounter> extends Encounter {
	protected final P parent;
	protected final SubEncounterManager<P> manager;

	/**
	 * Subclasses need a public (Universe, parent, manager) constructor, because pick only looks
	 * through public constructors.
	 */
	public SubEncounter(Universe u, String name, int priority, P parent, SubEncounterManager<P> manager) {
		super(u, name, priority);
		this.parent = parent;
		this.manager = manager;
	}
}
