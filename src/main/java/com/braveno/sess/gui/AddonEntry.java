/*
 * Wraps a ship addon with a quantity and a change type (added, removed or unchanged) as one row of
 * a sortable list. Each instance draws a unique id from a shared synchronized counter. Equality
 * and hashing ignore that id and the highlight flag, while ordering uses name, then type, then
 * descending quantity, then the id.
 */
package com.braveno.sess.gui;

import com.braveno.sess.ShipAddon;

public class AddonEntry<T extends ShipAddon> implements Comparable<AddonEntry<T>> {
	public static enum Type { ADDED, REMOVED, NORMAL }
	
	public final T addon;
	public final int quantity;
	private final int id = nextID();
	public final Type type;
	public final boolean highlighted;
	
	public AddonEntry(T addon, int quantity, Type type, boolean highlighted) {
		this.addon = addon;
		this.quantity = quantity;
		this.type = type;
		// Only unchanged entries can be highlighted; the flag is forced false for added and
		// removed ones.
		this.highlighted = type == Type.NORMAL && highlighted;
	}
	
	public static <T extends ShipAddon> AddonEntry<T> added(T addon, int quantity) { return new AddonEntry<T>(addon, quantity, Type.ADDED, false); }
	public static <T extends ShipAddon> AddonEntry<T> removed(T addon, int quantity) { return new AddonEntry<T>(addon, quantity, Type.REMOVED, false); }
	public static <T extends ShipAddon> AddonEntry<T> normal(T addon, int quantity, boolean highlighted) { return new AddonEntry<T>(addon, quantity, Type.NORMAL, highlighted); }
	
	public boolean equals(Object o) {
		if (!(o instanceof AddonEntry)) { return false; }
		AddonEntry ae = (AddonEntry) o;
		return addon.equals(ae.addon) && quantity == ae.quantity && type == ae.type;
	}
	
	public int hashCode() {
		int c = 13;
		c = c * 31 + addon.hashCode();
		c = c * 31 + quantity;
		c = c * 31 + type.ordinal();
		return c;
	}

	// Ties are broken by creation order, so otherwise identical entries never compare as equal.
	public int compareTo(AddonEntry<T> o) {
		if (!addon.getName().equals(o.addon.getName())) { return addon.getName().compareTo(o.addon.getName()); }
		// Type order follows enum declaration: added, then removed, then normal.
		if (type != o.type) { return type.ordinal() - o.type.ordinal(); }
		// Larger quantities sort first: this 5 against other 2 gives 2 - 5 = -3.
		if (quantity != o.quantity) { return o.quantity - quantity; }
		// Later-created entries sort first, since a higher own id makes the difference negative.
		return o.id - id;
	}
	
	private static int idCounter = 0;
	private synchronized static int nextID() { return idCounter++; }
}
