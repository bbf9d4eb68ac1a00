/*
 * Fires a beam weapon at one ship and turns the result into timed directions: an energy charge at
 * offset 0, then one shot direction per weapon shot, spaced by the shot interval. Each shot is
 * rolled through the combat rules, and hits are resolved by getNextDamage against a DamageRecord.
 * The record keeps running shield, armour and structure values, so later shots in the same run
 * build on the damage of earlier ones rather than on the stats read at the start. Bringing
 * structure to zero chains the explosion and stops the volley.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.HitLocation;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.StructureHitConsequences;
import com.braveno.sess.combat.Util;
import com.braveno.sess.combat.direction.Change;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.direction.TimedDirection;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileWeapon;
import com.braveno.sess.combat.visual.Shot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BeamWeaponAction implements Action {
	private BeamWeapon weapon;
	private Combat combat;
	private CombatShip actor;
	private CombatShip target;

	public BeamWeaponAction(BeamWeapon weapon, Combat combat, CombatShip actor, CombatShip target) {
		this.weapon = weapon;
		this.combat = combat;
		this.actor = actor;
		this.target = target;
	}

	public CombatShip getTarget() {
		return target;
	}

	public CombatShip getActor() {
		return actor;
	}

	public BeamWeapon getWeapon() {
		return weapon;
	}

	public boolean noTarget() {
		return false;
	}

	@Override
	public int getEnergyUse() {
		return weapon.getEnergy();
	}

	@Override
	public int getMovesUse() {
		return 0;
	}

	public String getName() {
		return weapon.getName();
	}

	public String getDescription() {
		String s = "";
		if (weapon.getReload() > 1) {
			s += "(" + weapon.getReload() + " turns to reload)\n";
		}
		s += "Odds: " + combat.getRules().getHitOdds(actor, target, CombatUtils.getDistance(actor, target), weapon.getAim(), weapon.getName(), weapon.getShotSpeed(), weapon.getNumberOfShots());
		return s;
	}

	/**
	 * Every condition must hold: the actor can act, the target is alive, the actor has energy for
	 * the weapon's cost, the weapon is ready and no planet lies between the two ships.
	 */
	public boolean isAllowed() {
		return
			!actor.isDisabled() &&
			target.isAlive() &&
			weapon.getEnergy() <= actor.get(ShipStat.ENERGY_LEFT) &&
			weapon.isReady() &&
			combat.getObstructingPlanets(actor, target).size() == 0;
	}

	public Directions run() {
		weapon.setFired();
		List<TimedDirection> directions = new ArrayList<TimedDirection>();

		// Energy is charged once per run, whatever the number of shots.
		directions.add(
			new TimedDirection(
				new Direction(
					Changes.delta(actor, ShipStat.ENERGY_LEFT, -weapon.getEnergy())
				),
				0
			)
		);
		// Snapshot of the target's stats, shared by all shots of this run.
		DamageRecord dr = new DamageRecord(target, combat);

		for (int shotNum = 0; shotNum < weapon.getNumberOfShots(); shotNum++) {
			// Example: with an interval of 5, shots 0, 1 and 2 appear at offsets 0, 5 and 10.
			int offset = shotNum * weapon.getShotInterval();
			// The hit roll uses the weapon's aim plus the actor's AIM stat.
			CombatRules.HitResult hr =
				combat.getRules().shipHit(
					target,
					CombatUtils.getDistance(actor, target),
					weapon.getAim() + actor.get(ShipStat.AIM),
					weapon.getShotSpeed()
				);

			// weaponNum is this weapon's index among the actor's beam and missile weapons in
			// equipment order. For example, equipment of missile, shield, beam and then this
			// weapon gives 2, since the shield is not counted.
			int weaponNum = 0;
			for (CombatEquipment ce : actor.getEquipment()) {
				if (!(ce instanceof BeamWeapon) && !(ce instanceof MissileWeapon)) {
					continue;
				}
				if (ce == weapon) {
					break;
				}
				weaponNum++;
			}

			if (dr.shipDestroyed || !hr.hit()) {
				directions.add(
					new TimedDirection(
						new Direction(
							new Shot(actor, target, weapon.getGraphics(), weapon.getShotSpeed(), new HitLocation(hr), weaponNum)
						),
						offset
					)
				);
			} else {
				DamageDone dd = getNextDamage(weapon.getDamage(), dr, combat.getRandom());
				dr.hit = true;
				// The hit effect is added on every hit, not only on the first.
				if (weapon.getHitEffect() != null) {
					dd.changes.add(Changes.add(target, weapon.getHitEffect()));
				}
				HitLocation hl = new HitLocation(hr, dd.shieldsHit, dd.shieldsBreak, dd.armourDamage, dd.structureDamage);
				Direction d = new Direction(
					new Shot(actor, target, weapon.getGraphics(), weapon.getShotSpeed(), hl, weaponNum),
					dd.changes
				);
				directions.add(
					new TimedDirection(d,	offset)
				);
				// The explosion is chained after this shot's direction, and the loop breaks, so
				// the remaining shots are neither fired nor shown.
				if (dr.targetStructure <= 0) {
					dr.shipDestroyed = true;
					d.addNextDirections(Util.explode(combat, target).directions);
					break;
				}
			}
		}

		// totalDamage sums the rolled damage before shields and armour take their share, so the
		// reported figure can exceed the structure lost.
		String desc = dr.hit ? weapon.getName() + " hits " + target.get(ShipStat.NAME) + " for " + dr.totalDamage + " damage" : weapon.getName() + " misses " + target.get(ShipStat.NAME);
		if (dr.shipDestroyed) {
			desc += ", destroying it";
		} else if (dr.hit && weapon.getHitEffect() != null) {
			desc += "(" + weapon.getHitEffect().getName() + ")";
		}

		return new Directions(desc, directions);
	}

	/**
	 * Fractions of MAX_STRUCTURE whose crossing can trigger a structure-hit consequence.
	 */
	private static final double[] BOUNDARIES = { 0.85, 0.75, 0.65, 0.55 };

	/**
	 * Rolls the damage of one hit and spends it on shields first, then on armour and structure.
	 * The running values in dr and the list of changes are both updated as it goes.
	 */
	public static DamageDone getNextDamage(int damage, DamageRecord dr, Random random) {
		final DamageDone dd = new DamageDone();
		// Example: a base of 9 gives 6 plus nextInt(4), so the hit does 6 to 9 damage.
		damage = damage * 2 / 3 + random.nextInt(damage / 3 + 1);
		dr.totalDamage += damage;

		dd.changes.add(Changes.delta(dr.target, ShipStat.WEAPON_DAMAGE_THIS_TURN, damage));

		// shieldsHit is true whenever any shield was up, even if the hit breaks it.
		dd.shieldsHit = dr.targetShields > 0;
		// When shields cover the whole hit, including an exact match, only shields go down and the
		// else branch runs.
		if (dr.targetShields < damage) {
			if (dr.targetShields > 0) {
				damage -= dr.targetShields;
				dd.changes.add(Changes.delta(dr.target, ShipStat.SHIELDS_LEFT, -dr.targetShields));
				dr.targetShields = 0;
				dd.shieldsBreak = true;
			}

			// Bypass roll, in the range [0, MAX_ARMOUR/2), and 0 with a max armour of 1. With no
			// max armour it is fixed at 1, which beats remaining armour of 0.
			int r =
				dr.target.get(ShipStat.MAX_ARMOUR) == 0 ? 1 : dr.target.getRandom().nextInt(Math.max(1, dr.target.get(ShipStat.MAX_ARMOUR) / 2));
			// A bypass roll above the remaining armour sends all post-shield damage to structure
			// and skips ARMOUR_DMG_ABSORB.
			if (r > dr.targetArmour) {
				dr.targetStructure -= damage;
				dd.changes.add(Changes.delta(dr.target, ShipStat.STRUCTURE_LEFT, -damage));
				dd.structureDamage = damage;
			} else {
				// Otherwise armour absorption is taken first, and a result of zero or less leaves
				// no damage at all.
				damage -= dr.target.get(ShipStat.ARMOUR_DMG_ABSORB);
				if (damage > 0) {
					// The second roll lies in MAX_ARMOUR/2 up to MAX_ARMOUR/2 + max(1,
					// MAX_ARMOUR/2), exclusive. If it beats the remaining armour, armour takes
					// half rounded down and structure takes the rest, so 7 splits into 3 and 4. If
					// it does not, armour takes everything.
					r = dr.target.get(ShipStat.MAX_ARMOUR) / 2 + dr.target.getRandom().nextInt(Math.max(1, dr.target.get(ShipStat.MAX_ARMOUR) / 2));
					dd.armourDamage = r > dr.targetArmour ? damage / 2 : damage;
					dd.structureDamage = r > dr.targetArmour ? damage - dd.armourDamage : 0;
					// Armour cannot go below zero, so any overflow moves to structure: 10 armour
					// damage against 6 armour left becomes 6 armour and 4 structure.
					if (dr.targetArmour < dd.armourDamage) {
						dd.structureDamage += dd.armourDamage - dr.targetArmour;
						dd.armourDamage = dr.targetArmour;
					}
					if (dd.armourDamage > 0) {
						dd.changes.add(Changes.delta(dr.target, ShipStat.ARMOUR_LEFT, -dd.armourDamage));
					}
					if (dd.structureDamage > 0) {
						dd.changes.add(Changes.delta(dr.target, ShipStat.STRUCTURE_LEFT, -dd.structureDamage));
					}
					dr.targetArmour -= dd.armourDamage;
					dr.targetStructure -= dd.structureDamage;
				}
			}

			// A boundary counts only if structure was strictly above it before and strictly below
			// it after. With a maximum of 100, going from 90 to 80 crosses 85, but going from 85
			// to 80 crosses none. Only one consequence is taken per hit, even when several
			// boundaries are crossed.
			boolean jumpBoundary = false;
			int maxS = dr.target.get(ShipStat.MAX_STRUCTURE);
			for (double b : BOUNDARIES) {
				if (dr.targetStructure < b * maxS && dr.targetStructure + dd.structureDamage > b * maxS) {
					jumpBoundary = true;
					break;
				}
			}
			if (jumpBoundary) {
				// Earlier consequences from this run are passed in, and each new one is recorded.
				// A null result adds nothing.
				CombatPlot shc = StructureHitConsequences.getConsequence(dr.target, dr.prevStructureHitConsequences, dr.c);
				if (shc != null) {
					dr.prevStructureHitConsequences.add(shc);
					dd.changes.add(Changes.run(shc, dr.c));
					dd.changes.add(Changes.structureHitConsequence());
					return dd;
				}
			}
		} else {
			dr.targetShields -= damage;
			dd.changes.add(Changes.delta(dr.target, ShipStat.SHIELDS_LEFT, -damage));
		}
		return dd;
	}

	public String getShortcut() {
		return null;
	}

	/**
	 * Outcome of a single hit, used to build its HitLocation and the changes attached to its shot.
	 */
	public static class DamageDone {
		public boolean shieldsHit = false;
		public boolean shieldsBreak = false;
		public int armourDamage = 0;
		public int structureDamage = 0;
		public ArrayList<Change> changes = new ArrayList<Change>();
	}

	/**
	 * State carried across all shots of one run.
	 */
	public static class DamageRecord {
		public int targetShields;
		public int targetArmour;
		public int targetStructure;
		public boolean shipDestroyed = false;
		public boolean hit = false;
		public int totalDamage = 0;
		public final CombatShip target;
		public final Combat c;
		public ArrayList<CombatPlot> prevStructureHitConsequences = new ArrayList<CombatPlot>();

		public DamageRecord(CombatShip target, Combat c) {
			this.targetShields = target.get(ShipStat.SHIELDS_LEFT);
			this.targetArmour = target.get(ShipStat.ARMOUR_LEFT);
			this.targetStructure = target.get(ShipStat.STRUCTURE_LEFT);
			this.target = target;
			this.c = c;
		}
	}
}
