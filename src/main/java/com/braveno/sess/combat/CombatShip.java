/*
 * Holds one ship's combat state as a map from ShipStat keys to values, plus its equipment, effects
 * and crew. Reads go through get, which starts from the stored or default value and, for stats
 * that allow modifiers, runs it through modifiers gathered from crew, ship effects and equipment.
 * Turn handling is split: getTurnChanges describes regeneration as Change objects, while
 * effectAndEquipmentTurn ages effects and equipment directly. Removed equipment and killed crew
 * are parked in side lists until a getAndClear call hands them over once.
 */
package com.braveno.sess.combat;

import com.braveno.sess.CrewMember;
import com.braveno.sess.combat.direction.Change;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.effect.ChangeIntShipStatEffect;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.gui.ShipGraphics;
import com.braveno.util.shapes.RasterShape;
import com.braveno.util.shapes.RasterSquare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CombatShip implements SpaceObject {
	private final Random random;
	/**
	 * Keyed by ShipStat instances; values are stored after the stat's normalise, and absent keys
	 * read as the stat's default.
	 */
	private final HashMap<Object, Object> stats = new HashMap<Object, Object>();
	private final ArrayList<CombatEquipment> equipment = new ArrayList<CombatEquipment>();
	/**
	 * Equipment taken off through removeEquipment waits here until getAndClearRemovedEquipment
	 * collects it.
	 */
	private final ArrayList<CombatEquipment> removedEquipment = new ArrayList<CombatEquipment>();
	private final ArrayList<Effect> effects = new ArrayList<Effect>();
	private final ArrayList<CrewMember> crew = new ArrayList<CrewMember>();	
	private final ArrayList<CrewMember> deadCrew = new ArrayList<CrewMember>();

	private ShipGraphics graphics;
	
	/**
	 * Stores the base stats, then fills each current pool from its maximum; the equipment, effect
	 * and crew lists are still empty at this point, so those reads add no modifiers.
	 */
	public CombatShip(String name, int baseSpeed, int baseAgility, int baseMaxShields, int baseShieldRecharge, int baseMaxArmour, int baseArmourRepair, int baseMaxStructure, int baseStructureRepair, int baseArmourDamageAbsorption, int baseMaxEnergy, int baseEnergyOutput, int size, int baseAim, int tileSize, Random random) {
		set(ShipStat.NAME, name);
		set(ShipStat.PLURAL_NAME, name + "s");
		set(ShipStat.SPEED, baseSpeed);
		set(ShipStat.AGILITY, baseAgility);
		set(ShipStat.MAX_SHIELDS, baseMaxShields);
		set(ShipStat.SHIELD_RECHARGE, baseShieldRecharge);
		set(ShipStat.MAX_ARMOUR, baseMaxArmour);
		set(ShipStat.ARMOUR_REPAIR, baseArmourRepair);
		set(ShipStat.MAX_STRUCTURE, baseMaxStructure);
		set(ShipStat.STRUCTURE_REPAIR, baseStructureRepair);
		set(ShipStat.ARMOUR_DMG_ABSORB, baseArmourDamageAbsorption);
		set(ShipStat.MAX_ENERGY, baseMaxEnergy);
		set(ShipStat.ENERGY_OUTPUT, baseEnergyOutput);
		set(ShipStat.SIZE, size);
		set(ShipStat.AIM, baseAim);
		set(ShipStat.TILE_SIZE, tileSize);
		this.random = random;
		
		set(ShipStat.SHIELDS_LEFT, get(ShipStat.MAX_SHIELDS));
		set(ShipStat.ENERGY_LEFT, get(ShipStat.MAX_ENERGY));
		set(ShipStat.STRUCTURE_LEFT, get(ShipStat.MAX_STRUCTURE));
		set(ShipStat.ARMOUR_LEFT, get(ShipStat.MAX_ARMOUR));
		set(ShipStat.MOVES_LEFT, get(ShipStat.SPEED));
		set(ShipStat.IS_PRESENT, true);
		set(ShipStat.HACK_FAILED, false);
	}
	
	/**
	 * Entry order follows HashMap iteration, so it is unspecified.
	 */
	public String getStatDump() {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<Object, Object> e : stats.entrySet()) {
			b.append(e.getKey());
			b.append(": ");
			b.append(e.getValue());
			b.append("\n");
		}
		return b.toString();
	}
	
	@Override public String toString() { return get(ShipStat.NAME); }
	
	/**
	 * Leaves removedEquipment and deadCrew untouched, so items already recorded can still be
	 * collected.
	 */
	public void clearContents() {
		effects.clear();
		equipment.clear();
		crew.clear();
	}
	
	/**
	 * Copies before clearing so each removed item is handed out once, and the returned list
	 * belongs to the caller.
	 */
	public ArrayList<CombatEquipment> getAndClearRemovedEquipment() {
		ArrayList<CombatEquipment> l = new ArrayList<CombatEquipment>(removedEquipment);
		removedEquipment.clear();
		return l;
	}
	
	public ArrayList<CrewMember> getAndClearDeadCrew() {
		ArrayList<CrewMember> l = new ArrayList<CrewMember>(deadCrew);
		deadCrew.clear();
		return l;
	}
	
	/**
	 * Restores moves, and shields/energy, if time has passed between turns.
	 * Restores present.
	 */
	public void resetStats(boolean timeHasPassed) {
		// Shield and energy pools refill only across a time gap; moves always refill to SPEED.
		if (timeHasPassed) {
			set(ShipStat.SHIELDS_LEFT, get(ShipStat.MAX_SHIELDS));
			set(ShipStat.ENERGY_LEFT, get(ShipStat.MAX_ENERGY));
		}
		
		set(ShipStat.MOVES_LEFT, get(ShipStat.SPEED));
		set(ShipStat.IS_PRESENT, true);
		set(ShipStat.HACK_FAILED, false);
	}
	
	/** Restores structure and armour. */
	public void repair() {
		set(ShipStat.STRUCTURE_LEFT, get(ShipStat.MAX_STRUCTURE));
		set(ShipStat.ARMOUR_LEFT, get(ShipStat.MAX_ARMOUR));
	}

	/**
	 * Capped at MAX_ARMOUR; e.g. 8 of max 10 plus 5 gives 10.
	 */
	public void repairArmour(int amount) {
		set(ShipStat.ARMOUR_LEFT, Math.min(get(ShipStat.ARMOUR_LEFT) + amount, get(ShipStat.MAX_ARMOUR)));
	}
	
	public void makeUnDisabled() {
		// Integer halving: with MAX_STRUCTURE 11 the threshold is 5, so structure of 5 or less
		// becomes 6, which isDisabled no longer treats as below half.
		if (get(ShipStat.STRUCTURE_LEFT) <= get(ShipStat.MAX_STRUCTURE) / 2) {
			set(ShipStat.STRUCTURE_LEFT, (get(ShipStat.MAX_STRUCTURE) / 2) + 1);
		}
	}
	
	/**
	 * Unchecked cast: the map holds whatever set stored for this key, and keys never set fall back
	 * to stat.getDefault().
	 */
	public <T>T getBase(ShipStat<T> stat) {
		T v = (T) stats.get(stat);
		if (v == null) { return stat.getDefault(); }
		return stat.normalise(v);
	}
	
	public <T>T get(ShipStat<T> stat) {
		// Modifiers apply only when the stat allows them, and the result is normalised again after
		// modification.
		return stat.normalise(stat.allowModifiers() ? modify(stat, getBase(stat)) : getBase(stat));
	}
	
	public <T>void set(ShipStat<T> stat, T v) {
		stats.put(stat, stat.normalise(v));
	}
	
	public Collection<CombatEquipment> getEquipment() {
		return equipment;
	}
	
	/**
	 * Recorded so a later getAndClearRemovedEquipment reports it.
	 */
	public void removeEquipment(CombatEquipment e) {
		equipment.remove(e);
		removedEquipment.add(e);
	}
	
	public Random getRandom() { return random; }

	public boolean isAlive() {
		return get(ShipStat.STRUCTURE_LEFT) > 0;
	}

	public boolean isDisabled() {
		// Strictly below half of the modified maximum; e.g. max 20 means disabled at 9 or less.
		return get(ShipStat.STRUCTURE_LEFT) < get(ShipStat.MAX_STRUCTURE) / 2;
	}
	
	@Override
	public RasterShape getShape() {
		return new RasterSquare(get(ShipStat.X_POS), get(ShipStat.Y_POS), get(ShipStat.TILE_SIZE));
	}
	
	public Collection<Effect> getEffects() {
		// A disabled ship yields no effects at all, which also drops every effect-based modifier
		// in getMods; equipment modifiers still apply.
		if (isDisabled()) { return Collections.emptyList(); }
		ArrayList<Effect> fx = new ArrayList<Effect>();
		ArrayList<Effect> crewFX = new ArrayList<Effect>();
		for (CrewMember s : crew) { crewFX.addAll(s.getShipStatMods()); }
		// For each base stat, only the crew ChangeIntShipStatEffect with the largest delta
		// survives; e.g. crew deltas +2, +5 and -1 on SPEED leave just +5. On a tie the first one
		// found stays, and crew effects on other stats pass through unfiltered.
		for (ShipStat<Integer> stat : ShipStat.ALL_BASE_STATS) {
			ChangeIntShipStatEffect greatestMod = null;
			for (Effect e : crewFX) {
				if (e instanceof ChangeIntShipStatEffect) {
					ChangeIntShipStatEffect e2 = (ChangeIntShipStatEffect) e;
					if (e2.getStat() == stat) {
						if (greatestMod == null) {
							greatestMod = e2;
						} else if (greatestMod.getDelta() < e2.getDelta()) {
							greatestMod = e2;
						}
					}
				}
			}
			if (greatestMod == null) { continue; }
			for (Iterator<Effect> it = crewFX.iterator(); it.hasNext();) {
				Effect e = it.next();
				if (e instanceof ChangeIntShipStatEffect && ((ChangeIntShipStatEffect) e).getStat() == stat && e != greatestMod) {
					it.remove();
				}
			}
		}
		fx.addAll(crewFX);
		// The ship's own effects are appended after crew effects and are never filtered, so they
		// stack.
		synchronized (effects) { fx.addAll(effects); }
		return fx;
	}
	
	/** Shields + Armour + Structure, ignoring armour once it is below half. */
	public int getEffectiveHP() {
		// Armour counts only while at least half remains; e.g. max 10 with armour 4 gives
		// structure plus shields.
		if (get(ShipStat.ARMOUR_LEFT) < get(ShipStat.MAX_ARMOUR) / 2) {
			return get(ShipStat.STRUCTURE_LEFT) + get(ShipStat.SHIELDS_LEFT);
		}
		return get(ShipStat.STRUCTURE_LEFT) + get(ShipStat.ARMOUR_LEFT) + get(ShipStat.SHIELDS_LEFT);
	}
	
	/** Shields + Armour + Structure / 2, ignoring armour once it is below half. */
	public int getEffectiveHPUntilDisabled() {
		// Same armour rule as getEffectiveHP, but only half the structure counts, using integer
		// division.
		if (get(ShipStat.ARMOUR_LEFT) < get(ShipStat.MAX_ARMOUR) / 2) {
			return get(ShipStat.STRUCTURE_LEFT) / 2 + get(ShipStat.SHIELDS_LEFT);
		}
		return get(ShipStat.STRUCTURE_LEFT) / 2 + get(ShipStat.ARMOUR_LEFT) + get(ShipStat.SHIELDS_LEFT);
	}
	
	public int getMaxHP() {
		return get(ShipStat.MAX_SHIELDS) + get(ShipStat.MAX_ARMOUR) + get(ShipStat.MAX_STRUCTURE);
	}

	/** Disregarding the extra structure available due to disablement effects. */
	public int getMaxHPSansDisablement() {
		return get(ShipStat.MAX_SHIELDS) + get(ShipStat.MAX_ARMOUR) + get(ShipStat.MAX_STRUCTURE) / 2;
	}
	
	public void give(CombatEquipment e) {
		equipment.add(e);
	}
	
	public void give(CrewMember s) {
		crew.add(s);
	}

	public ShipGraphics getGraphics() {
		return graphics;
	}

	public void setGraphics(ShipGraphics graphics) {
		this.graphics = graphics;
	}

	/**
	 * Moves the member to deadCrew so getAndClearDeadCrew can report it.
	 */
	public void kill(CrewMember cm) {
		crew.remove(cm);
		deadCrew.add(cm);
	}
	
	/**
	 * Every value is read now, when the list is built; each pool gains its regeneration capped by
	 * what is missing, e.g. recharge 3 with 9 of 10 shields gives +1, and this turn's weapon
	 * damage becomes last turn's before being zeroed.
	 */
	public List<Change> getTurnChanges() {
		ArrayList<Change> l = new ArrayList<Change>();
		l.addAll(Arrays.asList(
			Changes.delta(this, ShipStat.MOVES_LEFT, get(ShipStat.SPEED) - get(ShipStat.MOVES_LEFT)),
			Changes.delta(this, ShipStat.SHIELDS_LEFT, Math.min(get(ShipStat.SHIELD_RECHARGE), get(ShipStat.MAX_SHIELDS) - get(ShipStat.SHIELDS_LEFT))),
			Changes.delta(this, ShipStat.ARMOUR_LEFT, Math.min(get(ShipStat.ARMOUR_REPAIR), get(ShipStat.MAX_ARMOUR) - get(ShipStat.ARMOUR_LEFT))),
			Changes.delta(this, ShipStat.STRUCTURE_LEFT, Math.min(get(ShipStat.STRUCTURE_REPAIR), get(ShipStat.MAX_STRUCTURE) - get(ShipStat.STRUCTURE_LEFT))),
			Changes.delta(this, ShipStat.ENERGY_LEFT, Math.min(get(ShipStat.ENERGY_OUTPUT), get(ShipStat.MAX_ENERGY) - get(ShipStat.ENERGY_LEFT))),
			Changes.set(this, ShipStat.WEAPON_DAMAGE_LAST_TURN, get(ShipStat.WEAPON_DAMAGE_THIS_TURN)),
			Changes.set(this, ShipStat.WEAPON_DAMAGE_THIS_TURN, 0)));
		return l;
	}
	
	public void effectAndEquipmentTurn() {
		for (Iterator<Effect> it = effects.iterator(); it.hasNext(); ) {
			// An effect whose turn returns true is finished and is removed through the iterator,
			// which avoids a ConcurrentModificationException.
			if (it.next().turn()) {
				it.remove();
			}
		}
		for (CombatEquipment e : equipment) {
			e.turn();
		}
	}
	
	public void addEffect(Effect e) { effects.add(e); }
	
	public void removeEffect(Effect e) { effects.remove(e); }
	
	public HashMap<Effect, Question> getEffectQuestions(Combat c) {
		HashMap<Effect, Question> questions = new HashMap<Effect, Question>();
		for (Effect e : effects) {
			Question q = e.getQuestion(this, c);
			// Only effects that currently pose a question appear in the map.
			if (q != null) { questions.put(e, q); }
		}
		return questions;
	}
	
	public Question answerEffectQuestion(Effect e, Question q, String answer, Combat c) {
		Question newQuestion = e.giveAnswer(q, answer, this, c);
		// Checked after the answer, since answering may end the effect.
		if (e.isGone()) {
			removeEffect(e);
		}
		return newQuestion;
	}
	
	public void runSpecialistPlots(Combat c) {
		for (CrewMember s : crew) {
			if (s.getCombatPlot() != null) {
				s.getCombatPlot().run(c);
			}
		}
	}
	
	public ArrayList<CrewMember> getCrew() {
		synchronized (crew) { return new ArrayList<CrewMember>(crew); }
	}
	
	/**
	 * Only crew with a non-null consultation are returned, copied under the crew lock.
	 */
	public ArrayList<CrewMember> getConsultables() {
		ArrayList<CrewMember> cs;
		synchronized (crew) {
			cs = new ArrayList<CrewMember>();
			for (CrewMember cm : crew) {
				if (cm.getConsultation() != null) {
					cs.add(cm);
				}
			}
		}
		return cs;
	}
	
	/**
	 * Order matters for modify: effect modifiers, crew ones before ship ones, come before
	 * equipment modifiers.
	 */
	public <T>List<ShipStatModifier<T>> getMods(ShipStat<T> stat) {
		ArrayList<ShipStatModifier<T>> mods = new ArrayList<ShipStatModifier<T>>();
		for (Effect e : getEffects()) {
			if (e instanceof ShipStatModifier && ((ShipStatModifier) e).getStat() == stat) {
				mods.add((ShipStatModifier<T>) e);
			}
		}
		for (CombatEquipment e : getEquipment()) {
			for (ShipStatModifier m : e.getMods()) {
				if (m.getStat() == stat) {
					mods.add(m);
				}
			}
		}
		return mods;
	}
	
	private <T>T modify(ShipStat<T> stat, T v) {
		// Each modifier receives the previous one's output, so they chain in getMods order.
		for (ShipStatModifier<T> m : getMods(stat)) {
			v = m.modify(v);
		}
		return v;
	}
}
