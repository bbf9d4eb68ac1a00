package com.braveno.sess;

import com.braveno.sess.combat.equipment.CombatEquipment;

/**
 * Cargo that can be installed on the ship. Installed, it brings its combat equipment into
 * combat.
 */
public class Equipment extends Cargo {
	private final CombatEquipment combatEquipment;

	public Equipment(String name, String description, CombatEquipment combatEquipment) {
		super(name, description);
		// Kept as given; this class only hands it back.
		this.combatEquipment = combatEquipment;
	}

	public CombatEquipment getCombatEquipment() { return combatEquipment; }
}
