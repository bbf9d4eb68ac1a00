/*
 * Defines typed keys for ship attributes, each with a display name, a default, a flag saying
 * whether modifiers may apply, and a normalise step. The constructor is private, so the constants
 * here form a fixed registry; integer stats default to 0 and may clamp negatives, and the angle
 * stat defaults to 0.0 and wraps by one full turn. ALL_BASE_STATS exposes a subset of the integer
 * stats as an unmodifiable list in a fixed order.
 */
package com.braveno.sess.combat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static java.lang.Math.PI;

public class ShipStat<T> {
	private final String name;
	private final T theDefault;
	private final boolean allowModifiers;

	public String getName() { return name; }
	@Override public String toString() { return name; }
	public T getDefault() { return theDefault; }
	/**
	 * Returns the value unchanged by default; IntStat and AngleStat override this.
	 */
	public T normalise(T v) { return v; }
	public boolean allowModifiers() { return allowModifiers; }
	
	/**
	 * The third argument is allowModifiers; String and Boolean stats use the base class, so their
	 * values are never normalised.
	 */
	public static final ShipStat<String> NAME = new ShipStat<String>("Name", "Unknown Ship", true);
	public static final ShipStat<String> PLURAL_NAME = new ShipStat<String>("Plural Name", "Unknown Ships", true);
	/**
	 * IntStat arguments are the name, whether negatives are kept, and whether modifiers may apply;
	 * e.g. SPEED clamps negatives to 0 and accepts modifiers, while X_POS keeps negatives and
	 * refuses modifiers.
	 */
	public static final ShipStat<Integer> SPEED = new IntStat("Speed", false, true);
	public static final ShipStat<Integer> MAX_SHIELDS = new IntStat("Max Shields", false, true);
	public static final ShipStat<Integer> SHIELD_RECHARGE = new IntStat("Shield Recharge", true, true);
	public static final ShipStat<Integer> MAX_ARMOUR = new IntStat("Max Armour", false, false);
	public static final ShipStat<Integer> ARMOUR_REPAIR = new IntStat("Armour Repair", true, true);
	public static final ShipStat<Integer> MAX_STRUCTURE = new IntStat("Max Hull", false, false);
	public static final ShipStat<Integer> STRUCTURE_REPAIR = new IntStat("Hull Repair", true, true);
	public static final ShipStat<Integer> ARMOUR_DMG_ABSORB = new IntStat("Armour Damage Absorb", false, true);
	public static final ShipStat<Integer> MAX_ENERGY = new IntStat("Max Energy", false, true);
	public static final ShipStat<Integer> ENERGY_OUTPUT = new IntStat("Energy Output", true, true);
	public static final ShipStat<Integer> EVADE = new IntStat("Evade", false, true);
	public static final ShipStat<Integer> SIZE = new IntStat("Size", false, false);
	public static final ShipStat<Integer> AIM = new IntStat("Aim", true, true);
	public static final ShipStat<Integer> TILE_SIZE = new IntStat("Tile Size", false, false);
	public static final ShipStat<Integer> MISSILE_DAMAGE = new IntStat("Missile Damage", false, false);
	public static final ShipStat<Integer> COMPUTER_SECURITY = new IntStat("Computer Security", true, true);
	public static final ShipStat<Integer> HACKING = new IntStat("Hacking", false, true);
	public static final ShipStat<Integer> AGILITY = new IntStat("Agility", false, true);
	public static final ShipStat<Integer> X_POS = new IntStat("X-Coordinate", true, false);
	public static final ShipStat<Integer> Y_POS = new IntStat("Y-Coordinate", true, false);
	public static final ShipStat<Integer> MOVES_LEFT = new IntStat("Moves", false, false);
	public static final ShipStat<Integer> SHIELDS_LEFT = new IntStat("Shields", false, false);
	public static final ShipStat<Integer> ARMOUR_LEFT = new IntStat("Armour", false, false);
	public static final ShipStat<Integer> STRUCTURE_LEFT = new IntStat("Hull", false, false);
	public static final ShipStat<Integer> ENERGY_LEFT = new IntStat("Energy", false, false);
	public static final ShipStat<Boolean> HACK_FAILED = new ShipStat<Boolean>("Hack Failed", false, true);
	public static final ShipStat<Integer> WEAPON_DAMAGE_THIS_TURN = new IntStat("Weapon Damage This Turn", false, false);
	public static final ShipStat<Integer> WEAPON_DAMAGE_LAST_TURN = new IntStat("Weapon Damage Last Turn", false, false);
	public static final ShipStat<Boolean> IS_PRESENT = new ShipStat<Boolean>("Presence", true, false);
	public static final ShipStat<Boolean> FRESHLY_LAUNCHED_MISSILE = new ShipStat<Boolean>("Freshly Launched Missile", false, false);
	public static final ShipStat<Boolean> IS_MISSILE = new ShipStat<Boolean>("Is Missile", false, false);
	public static final ShipStat<Integer> MISSILE_FUEL_LEFT = new IntStat("Missile Fuel Left", false, false);
	public static final ShipStat<Double> ROTATION = new AngleStat("Rotation", false);
	
	/**
	 * Leaves out the position, remaining-resource and per-turn stats, along with SIZE, TILE_SIZE,
	 * AGILITY and MISSILE_DAMAGE.
	 */
	public static final List<ShipStat<Integer>> ALL_BASE_STATS;
	
	static {
		List<ShipStat<Integer>> is = new ArrayList<ShipStat<Integer>>();
		is.add(SPEED);
		is.add(MAX_SHIELDS);
		is.add(SHIELD_RECHARGE);
		is.add(MAX_ARMOUR);
		is.add(ARMOUR_REPAIR);
		is.add(MAX_STRUCTURE);
		is.add(STRUCTURE_REPAIR);
		is.add(ARMOUR_DMG_ABSORB);
		is.add(MAX_ENERGY);
		is.add(ENERGY_OUTPUT);
		is.add(EVADE);
		is.add(AIM);
		is.add(HACKING);
		is.add(COMPUTER_SECURITY);
		ALL_BASE_STATS = Collections.unmodifiableList(is);
	}
	
	/**
	 * Private, so only the constants in this class and the nested subclasses ever create
	 * instances.
	 */
	private ShipStat(String name, T theDefault, boolean canModify) {
		this.name = name;
		this.theDefault = theDefault;
		this.allowModifiers = canModify;
	}
	
	private static class IntStat extends ShipStat<Integer> {
		private final boolean allowNegative;
		
		private IntStat(String name, boolean allowNegative, boolean canModify) {
			super(name, 0, canModify);
			this.allowNegative = allowNegative;
		}
		
		/**
		 * With allowNegative false, -5 becomes 0; with it true, -5 stays -5.
		 */
		@Override public Integer normalise(Integer v) {
			if (!allowNegative && v < 0) {
				return 0;
			} else {
				return v;
			}
		}
	}
	private static class AngleStat extends ShipStat<Double> {
		private static final double TWO_PI = PI*2.0;
		
		public AngleStat(String name, boolean canModify) {
			super(name, 0.0, canModify);
		}

		/**
		 * Adds or removes only one full turn, so input beyond about ±3π stays outside the range;
		 * e.g. 4.0 becomes about -2.28, and exactly -π maps to +π.
		 */
		@Override public Double normalise(Double v) {
			if (v <= -PI) {
				return v + TWO_PI;
			} else if (v >= PI) {
				return v - TWO_PI;
			} else {
				return v;
			}
		}
	}
}
