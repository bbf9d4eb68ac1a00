package com.braveno.sess;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Commander;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileWeapon;

import java.awt.geom.Point2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A ship on the star map with its crew, equipment and cargo, its fuel and its combat ship. Listeners
 * hear of every change to the addons and of repairs.
 */
public class Spaceship {
	/**
	 * Told when the ship's addons or damage change.
	 */
	public interface ShipStateChangeListener {
		void shipStateChanged(Spaceship s);

		/**
		 * showCrewInfo asks the listener to bring the crew into view.
		 */
		void shipStateChanged(Spaceship s, boolean showCrewInfo);
	}

	/**
	 * Result of canEquip.
	 */
	public static enum EquipCheck { CAN_EQUIP, NO_ENGINEER, NO_FREE_WEAPON_SLOTS }

	public final AddonCollection<CrewMember> crew = new AddonCollection<CrewMember>();
	public final AddonCollection<Equipment> equipment = new AddonCollection<Equipment>();
	public final AddonCollection<Cargo> cargo = new AddonCollection<Cargo>();

	private final Universe u;
	private final String name;
	private Star star;
	/** Where the ship is on the map, in map units. */
	private final Point2D.Double position = new Point2D.Double();
	private Star destination;
	private final double speed;
	private final int scanRange;
	private final int combat;
	private final double fuelUse;
	private double fuel;
	private final int weaponSlots;
	private ShipController controller;
	private CombatShip combatShip;
	/**
	 * Listeners are held in a copy-on-write list, so a listener that adds another while being told
	 * does not disturb the loop.
	 */
	private final CopyOnWriteArrayList<ShipStateChangeListener> listeners = new CopyOnWriteArrayList<ShipStateChangeListener>();

	public Spaceship(Universe u, String name, Star star, double speed, int scanRange, int combat, double fuelUse, double fuel, int weaponSlots) {
		this.u = u;
		this.name = name;
		this.star = star;
		// The ship starts on its star; Star.getPosition returns a copy, so moving the ship never
		// moves the star.
		this.position.setLocation(star.getPosition());
		this.speed = speed;
		this.scanRange = scanRange;
		this.combat = combat;
		this.fuelUse = fuelUse;
		this.fuel = fuel;
		this.weaponSlots = weaponSlots;
	}

	public String getName() { return name; }

	/**
	 * The star the ship is at, or null while it travels.
	 */
	public Star getStar() { return star; }

	/** A copy of the ship's place on the map. */
	public Point2D.Double getPosition() { return (Point2D.Double) position.clone(); }

	/** The star the ship is flying to, or null. */
	public Star getDestination() { return destination; }

	/**
	 * Sets the course; the ship leaves on the next tick. Null or the star it is at clears it. A
	 * star the controller refuses leaves the course as it was.
	 */
	public void setDestination(Star destination) {
		// A null course is always accepted, as is any course when no controller is set.
		if (destination != null && controller != null && !controller.allowsCourse(destination)) { return; }
		this.destination = destination == star ? null : destination;
	}

	/**
	 * Flies for the given time towards the destination at the ship's speed, or its in-nebula speed
	 * inside a nebula, burning fuelUse for each unit of time. Stops where the fuel runs out.
	 * Returns the star reached, or null.
	 */
	public Star travel(double time) {
		// With no course or an empty tank the ship stays where it is, at its star if it has one.
		if (destination == null || fuel <= 0) { return null; }
		// Pending addon changes are committed once, as the ship leaves a star; star stays null for
		// the rest of the flight.
		if (star != null) { commitAddonChanges(); }
		star = null;
		Point2D.Double target = new Point2D.Double(destination.getPosition().x, destination.getPosition().y);
		double dist = position.distance(target);
		// The nebula test uses the starting position, so a step across the border runs wholly at
		// one speed.
		double step = (NebulaGrids.isInNebula(position.x, position.y) ? getInNebulaSpeed() : speed) * time;
		double burn = fuelUse * time;
		if (burn > fuel) {
			// Too little fuel for the whole tick shortens the step in proportion: fuelUse 2 and
			// time 0.4 burn 0.8, so with 0.2 left the step is a quarter as long.
			step = step * fuel / burn;
			burn = fuel;
		}
		if (step < dist) {
			// Here dist exceeds step, so it is above zero and the division is defined.
			position.x += (target.x - position.x) * step / dist;
			position.y += (target.y - position.y) * step / dist;
			fuel -= burn;
			fireStateChanged();
			return null;
		}
		// On arrival only the share of the step used is paid: step 2.8, dist 1.4 and burn 0.8 cost
		// 0.4. A zero step means a zero distance, costing nothing.
		fuel -= step == 0 ? 0 : burn * dist / step;
		position.setLocation(target);
		star = destination;
		destination = null;
		fireStateChanged();
		return star;
	}

	public void addStateChangeListener(ShipStateChangeListener l) { listeners.add(l); }

	private void fireStateChanged() {
		for (ShipStateChangeListener l : listeners) { l.shipStateChanged(this); }
	}

	/* ***** Addons ***** */

	public void give(CrewMember cm) {
		crew.give(cm);
		fireStateChanged();
	}

	public void give(Cargo c) {
		cargo.give(c);
		fireStateChanged();
	}

	/**
	 * Equipment given this way is installed at once.
	 */
	public void give(Equipment e) {
		equipment.give(e);
		fireStateChanged();
	}

	/**
	 * Takes the first addon with this name, looking in the crew, then the equipment, then the
	 * cargo. Returns null if there is none.
	 */
	public ShipAddon take(String name) {
		// Only one addon is taken: the first match in the first collection that has the name.
		ShipAddon a = crew.take(name);
		if (a == null) { a = equipment.take(name); }
		if (a == null) { a = cargo.take(name); }
		if (a != null) { fireStateChanged(); }
		return a;
	}

	/**
	 * Whether any crew member, equipment or cargo has this name.
	 */
	public boolean has(String name) {
		return crew.has(name) || equipment.has(name) || cargo.has(name);
	}

	/**
	 * Also puts the crew and the installed equipment into the combat ship, so that the crew's
	 * skills and the equipment count in its stats.
	 */
	public void commitAddonChanges() {
		crew.commitChanges();
		equipment.commitChanges();
		cargo.commitChanges();
		if (combatShip != null) {
			// The combat ship is emptied and refilled from the current addons, so taken addons
			// leave it too. Cargo never goes aboard.
			combatShip.clearContents();
			for (CrewMember cm : crew.getCurrent()) { combatShip.give(cm); }
			for (Equipment e : equipment.getCurrent()) { combatShip.give(e.getCombatEquipment()); }
		}
		fireStateChanged();
	}

	public boolean hasSkill(Skill s) {
		for (CrewMember cm : crew.getCurrent()) {
			if (cm.hasSkill(s)) { return true; }
		}
		return false;
	}

	/**
	 * The crew member best at the skill (as CrewMember.findMostSkilled), or null when nobody has
	 * it. With orAnyone set, some crew member is returned even if nobody has the skill: the first
	 * who is not the captain, or the captain when nobody else is left. Excluded crew members
	 * (nulls among them are ignored) are never returned.
	 */
	public CrewMember findCrewMemberWithSkill(Skill s, boolean orAnyone, CrewMember... excluded) {
		List<CrewMember> candidates = crew.getCurrent();
		if (excluded != null) {
			for (CrewMember cm : excluded) { candidates.remove(cm); }
		}
		CrewMember best = CrewMember.findMostSkilled(candidates, s);
		// With no candidates left after the exclusions, null is returned even when orAnyone is
		// set.
		if (best != null || !orAnyone || candidates.isEmpty()) { return best; }
		for (CrewMember cm : candidates) {
			if (!cm.properties.contains(CrewMember.IS_CAPTAIN)) { return cm; }
		}
		return candidates.get(0);
	}

	/**
	 * Marks the crew member in the crew list, for example while they speak in an encounter. Null
	 * is ignored.
	 */
	public void highlightCrew(CrewMember cm) {
		crew.highlight(cm);
		for (ShipStateChangeListener l : listeners) { l.shipStateChanged(this, true); }
	}

	public void clearHighlightCrew() {
		crew.clearHighlight();
		fireStateChanged();
	}

	/** An engineer is needed to install equipment, and a weapon needs a free weapon slot. */
	public EquipCheck canEquip(Equipment e) {
		// The engineer test comes first, so with no engineer the answer is NO_ENGINEER even when
		// the weapon slots are full.
		if (!hasSkill(Skill.ENGINEER)) { return EquipCheck.NO_ENGINEER; }
		if (isWeapon(e)) {
			int weapons = 0;
			for (Equipment installed : equipment.getCurrent()) {
				weapons += isWeapon(installed) ? 1 : 0;
			}
			// Only beam and missile weapons need slots: with 2 slots both filled, a third weapon
			// is refused.
			if (weapons >= weaponSlots) { return EquipCheck.NO_FREE_WEAPON_SLOTS; }
		}
		return EquipCheck.CAN_EQUIP;
	}

	private static boolean isWeapon(Equipment e) {
		return e.getCombatEquipment() instanceof BeamWeapon || e.getCombatEquipment() instanceof MissileWeapon;
	}

	public int getWeaponSlots() { return weaponSlots; }

	/* ***** Travel ***** */

	public ShipController getController() { return controller; }
	public void setController(ShipController controller) { this.controller = controller; }

	public double getSpeed() { return speed; }

	/** Nebulas halve the speed. */
	public double getInNebulaSpeed() {
		return speed / 2;
	}

	public double getFuel() { return fuel; }

	/** Fuel used for each unit of travel time. */
	public double getFuelUse() { return fuelUse; }

	public void changeFuel(double delta) {
		fuel += delta;
		fireStateChanged();
	}

	/* ***** Combat ***** */

	public void setCombatShip(CombatShip combatShip) { this.combatShip = combatShip; }

	/**
	 * The combat ship as it is, with whatever state the last combat left in it.
	 */
	public CombatShip getDirtyCombatShip() { return combatShip; }

	/**
	 * The combat ship made ready for a new combat: the current crew, with their plots set for it,
	 * and the installed equipment go aboard, and shields, energy and moves are full again. Damage
	 * to armour and structure stays.
	 */
	public CombatShip getResetCombatShip(Combat c, Side side, Commander commander, boolean firstCombat) {
		combatShip.clearContents();
		// Lost equipment and dead crew of the last combat are dropped here, so the two
		// lost-in-combat methods find nothing from it afterwards.
		combatShip.getAndClearRemovedEquipment();
		combatShip.getAndClearDeadCrew();
		for (CrewMember cm : crew.getCurrent()) {
			combatShip.give(cm);
			if (cm.getCombatPlot() != null) { cm.getCombatPlot().reset(c, side, commander, combatShip); }
			if (cm.getConsultation() != null) { cm.getConsultation().reset(c, side, commander, combatShip); }
		}
		for (Equipment e : equipment.getCurrent()) {
			e.getCombatEquipment().reset();
			combatShip.give(e.getCombatEquipment());
		}
		combatShip.resetStats(true);
		return combatShip;
	}

	public Integer getCombatStat(ShipStat<Integer> stat) { return combatShip.get(stat); }

	public int getArmourDamage() {
		// Damage is the gap to the maximum: MAX_ARMOUR 20 with 14 left gives 6.
		return combatShip.get(ShipStat.MAX_ARMOUR) - combatShip.get(ShipStat.ARMOUR_LEFT);
	}

	public int getStructureDamage() {
		return combatShip.get(ShipStat.MAX_STRUCTURE) - combatShip.get(ShipStat.STRUCTURE_LEFT);
	}

	public boolean isDamaged() { return getArmourDamage() > 0 || getStructureDamage() > 0; }

	public void repair() {
		combatShip.repair();
		fireStateChanged();
	}

	public void repairArmour(int amount) {
		combatShip.repairArmour(amount);
		fireStateChanged();
	}

	public void makeUnDisabled() {
		combatShip.makeUnDisabled();
		fireStateChanged();
	}

	/**
	 * Removes the equipment and cargo destroyed in the last combat.
	 */
	public void removeItemsLostInCombat() {
		for (CombatEquipment lost : combatShip.getAndClearRemovedEquipment()) {
			for (Equipment e : equipment.getCurrent()) {
				// Matched by identity, so each lost piece removes at most one installed item.
				if (e.getCombatEquipment() == lost) {
					equipment.take(e.getName());
					break;
				}
			}
		}
		fireStateChanged();
	}

	/**
	 * The crew killed in the last combat, taken off the crew.
	 */
	public List<CrewMember> getAndClearCrewLostInCombat() {
		List<CrewMember> dead = combatShip.getAndClearDeadCrew();
		for (CrewMember cm : dead) { crew.take(cm.getName()); }
		if (!dead.isEmpty()) { fireStateChanged(); }
		return dead;
	}
}
