/*
 * Locks a tractor beam on a ship to cut its SPEED by the beam's momentum divided by the target's
 * SIZE. run charges the energy cost, adds the speed effect and scales back any Evasive Manoeuvres
 * evade bonus by the same amount. It then locks the beam and registers a PersistentTractor with
 * the combat. On its own side's ticks, that beam charges the firing ship energy; when the energy
 * runs short it tells that ship's commander. onCancel removes the speed effect and releases the
 * beam.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Commander;
import com.braveno.sess.combat.PersistentBeam;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.direction.Change;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.direction.TimedDirection;
import com.braveno.sess.combat.effect.ChangeIntShipStatEffect;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.combat.equipment.TractorBeam;
import com.braveno.sess.combat.visual.CreatePersistentBeam;
import com.braveno.sess.combat.visual.Visual;

import java.util.ArrayList;

public class FireTractorBeam implements Action {
	private final CombatShip actor;
	private final CombatShip target;
	private final TractorBeam beam;
	private final Combat c;

	@Override
	public String getName() {
		return "Hold " + target.get(ShipStat.NAME) + " with " + beam.getName();
	}

	public FireTractorBeam(CombatShip actor, CombatShip target, TractorBeam beam, Combat c) {
		this.actor = actor;
		this.target = target;
		this.beam = beam;
		this.c = c;
	}

	@Override
	public String getDescription() {
		// A cut that reaches or exceeds the target's speed is described as immobilising.
		if (getSpeedDecrease() >= target.get(ShipStat.SPEED)) {
			return "Immobilises the ship while active";
		} else {
			return "Reduces the ship's speed by " + getSpeedDecrease() + " while active";
		}
	}

	@Override
	public boolean isAllowed() {
		// A null beam target means the beam holds no ship, so each beam holds at most one target.
		// A zero speed cut also disallows the action.
		return
			beam.isReady() &&
			actor.get(ShipStat.ENERGY_LEFT) >= beam.getEnergyUse() &&
			beam.getTarget() == null &&
			getSpeedDecrease() > 0 &&
			target.isAlive();
	}

	/**
	 * Integer division: momentum 10 gives a cut of 3 against size 3, and 0 against size 11.
	 */
	private int getSpeedDecrease() {
		return beam.getMomentum() / target.get(ShipStat.SIZE);
	}

	@Override
	public Directions run() {
		ArrayList<TimedDirection> dirs = new ArrayList<TimedDirection>();
		ArrayList<Change> changes = new ArrayList<Change>();
		changes.add(Changes.delta(actor, ShipStat.ENERGY_LEFT, -beam.getEnergyUse()));
		Effect e = new ChangeIntShipStatEffect(
			"Tractor Beam: -" + getSpeedDecrease() + " speed",
			"badges/pilot.png",
			ShipStat.SPEED,
			-getSpeedDecrease()
		);
		changes.add(Changes.add(target, e));
		ChangeIntShipStatEffect evM = null;
		for (Effect eff : target.getEffects()) {
			if (eff.getName().equals(EvasiveManoeuvres.EFFECT_NAME)) {
				evM = (ChangeIntShipStatEffect) eff;
				break;
			}
		}
		// The evade bonus is cut by the speed decrease. With an evade delta of 5 and a cut of 2,
		// it is replaced by an effect of 3; a cut of 5 or more just removes it.
		if (evM != null) {
			int evMMod = getSpeedDecrease();
			if (evMMod < evM.getDelta()) {
				changes.add(Changes.add(
					target,
					new ChangeIntShipStatEffect(
						EvasiveManoeuvres.EFFECT_NAME,
						"effects/Evade.png",
						ShipStat.EVADE,
						evM.getDelta() - evMMod
					)
				));
			}
			changes.add(Changes.remove(target, evM));
		}
		// Unlike the stat changes, the lock and the beam registration take effect as soon as run
		// is called. e is passed to lock so that onCancel can remove it through beam.getEffect().
		PersistentTractor pt = new PersistentTractor(beam, actor, target);
		beam.lock(target, e, pt);
		c.addPersistentBeam(pt);
		Visual v = new CreatePersistentBeam(pt);
		dirs.add(new TimedDirection(new Direction(v, changes), 0));

		return new Directions(actor.get(ShipStat.NAME) + " fires " + beam.getName() + " at " + target.get(ShipStat.NAME), dirs);
	}

	@Override
	public int getEnergyUse() {
		return beam.getEnergyUse();
	}

	@Override
	public int getMovesUse() {
		return 0;
	}

	@Override
	public CombatShip getTarget() {
		return target;
	}

	@Override
	public CombatShip getActor() {
		return actor;
	}

	public class PersistentTractor extends PersistentBeam {
		private final TractorBeam beam;

		public TractorBeam getBeam() {
			return beam;
		}

		public PersistentTractor(TractorBeam tractorBeam, CombatShip from, CombatShip to) {
			super(tractorBeam.getGraphics(), from, to);
			this.beam = tractorBeam;
		}

		@Override
		public boolean tick(Combat c, Side side) {
			// Upkeep is charged only on the firing ship's side, and energy is taken directly with
			// set rather than through a Change.
			if (side != c.getSide(from)) {
				return false;
			}
			if (from.get(ShipStat.ENERGY_LEFT) >= beam.getEnergyUse()) {
				from.set(ShipStat.ENERGY_LEFT, from.get(ShipStat.ENERGY_LEFT) - beam.getEnergyUse());
				return false;
			}
			// This is the only path that returns true, after the commander has been told the beam
			// can't be kept; every other path returns false.
			Commander com = c.getCommander(from);
			Question q = new Question(
				"The " + from.get(ShipStat.NAME) + " doesn't have enough " +
				"energy to maintain the " + beam.getName() + "."
			);
			com.askQuestion(q);
			return true;
		}

		@Override
		public void onCancel() {
			to.removeEffect(beam.getEffect());
			beam.cancel();
		}
	}
}
