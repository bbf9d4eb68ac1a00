/*
 * Base for named combat equipment: it carries the name and a list of ship stat modifiers, and
 * offers empty turn and reset hooks that subclasses override.
 */
package com.braveno.sess.combat.equipment;

import com.braveno.sess.combat.ShipStatModifier;

import java.util.ArrayList;

public class CombatEquipment {
	private final String name;
	public String getName() {
		return name;
	}
	
	public void turn() {}
	
	protected ArrayList<ShipStatModifier> mods = new ArrayList<>();
	
	/**
	 * Returns the field itself, so callers add or remove modifiers on this equipment directly.
	 */
	public ArrayList<ShipStatModifier> getMods() {
		return mods;
	}
	
	public void reset() {}

	public CombatEquipment(String name) {
		this.name = name;
	}	
}
