package com.braveno.sess.subencounters;

import com.braveno.sess.Encounter;
import com.braveno.sess.Encounters;
import com.braveno.sess.Universe;

import java.lang.reflect.Constructor;

/**
 * Picks the sub-encounters of a parent encounter from the weighted table that the encounter packs
 * register under a Type. The parent runs what it picks, for example:
 * <pre>immediateEncounter = new SubEncounterManager&lt;NemanColony&gt;(u, this, IMMEDIATE).pick();
 * immediateEncounter.run();</pre>
 */
public class SubEncounterManager<P extends Encounter> {
	private final Universe u;
	private final P parent;
	private final Type type;

	public SubEncounterManager(Universe u, P parent, Type type) {
		this.u = u;
		this.parent = parent;
		this.type = type;
	}

	/**
	 * A new sub-encounter of a class picked by weight from the table of this manager's type
	 * (killed classes left out), made through its (Universe, parent, manager) constructor. Null
	 * when the table offers nothing.
	 */
	@SuppressWarnings("unchecked")
	public SubEncounter<P> pick() {
		// Null means the table had nothing to pick.
		Class<? extends SubEncounter> c = Encounters.pickWeighted(u.getEncounters().getSubEncounters(type), u.getRandom());
		if (c == null) { return null; }
		// getConstructors lists only public constructors. They come in no set order, so the first
		// one that matches is used.
		for (Constructor<?> cons : c.getConstructors()) {
			Class<?>[] ps = cons.getParameterTypes();
			// Each declared type must accept the argument. A parameter typed as a supertype of the
			// parent's class matches too.
			if (ps.length == 3 && ps[0].isAssignableFrom(Universe.class) && ps[1].isInstance(parent) && ps[2].isAssignableFrom(SubEncounterManager.class)) {
				try {
					// The cast to P is not checked at run time; only the parameter test above
					// backs it.
					return (SubEncounter<P>) cons.newInstance(u, parent, this);
				} catch (ReflectiveOperationException e) {
					// An exception thrown inside the constructor is also wrapped here, as
					// InvocationTargetException.
					throw new IllegalStateException("Could not make sub-encounter " + c.getName(), e);
				}
			}
		}
		// A picked class without a matching constructor is a setup error, not an empty pick, so it
		// throws rather than returning null.
		throw new IllegalStateException(c.getName() + " has no (Universe, " + parent.getClass().getSimpleName() + ", SubEncounterManager) constructor");
	}

	/**
	 * Names a table of sub-encounters. Each encounter that uses sub-encounters owns its Type
	 * constants, and the packs register their tables under them. Types are compared by identity.
	 */
	public static final class Type {
		/**
		 * There is no equals or hashCode, so two Types with the same name are still different
		 * tables.
		 */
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
