/*
 * Static factories build Change objects that capture a ship, stat, effect, equipment, plot or
 * combat when created, and act on them only when apply is called. Seven of the concrete types
 * extend ShipChange and share its target ship field. RunPlot, NewTurn and StructureHitConsequence
 * implement Change directly. The ship-based types override toString to give a readable line naming
 * the ship and what is done to it.
 */
package com.braveno.sess.combat.direction;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileWeapon;

public class Changes {
	/**
	 * Overload resolution on ShipStat<Integer> versus ShipStat<Double> picks the int or the double
	 * variant at compile time.
	 */
	public static Change delta(CombatShip ship, ShipStat<Integer> stat, int delta) {
		return new DeltaInt(ship, stat, delta);
	}

	public static Change delta(CombatShip ship, ShipStat<Double> stat, double delta) {
		return new DeltaDouble(ship, stat, delta);
	}

	/**
	 * The type parameter T ties the new value's type to the stat's type, so a mismatched value
	 * does not compile.
	 */
	public static <T> Change set(CombatShip ship, ShipStat<T> stat, T newV) {
		return new SetStat(ship, stat, newV);
	}

	public static Change add(CombatShip ship, Effect e) {
		return new AddEffect(ship, e);
	}

	public static Change remove(CombatShip ship, Effect e) {
		return new RemoveEffect(ship, e);
	}

	public static Change reTarget(CombatShip missile, CombatShip newTarget, Side newSide, Combat combat) {
		return new ReTarget(missile, newTarget, newSide, combat);
	}

	public static Change remove(CombatShip ship, CombatEquipment e) {
		return new RemoveEquipment(ship, e);
	}

	public static Change run(CombatPlot plot, Combat c) {
		return new RunPlot(plot, c);
	}

	/**
	 * Each call returns a new instance whose apply does nothing.
	 */
	public static Change structureHitConsequence() {
		return new StructureHitConsequence();
	}

	/**
	 * Private, so the class serves only as a holder of the factories and nested types.
	 */
	private Changes() {}

	public static class SetStat<T> extends ShipChange {
		public final ShipStat<T> stat;
		public final T newV;

		/**
		 * The constructor is private, so instances come only from Changes.set; the constructors of
		 * AddEffect, RemoveEffect, RemoveEquipment and ReTarget are public instead.
		 */
		private SetStat(CombatShip ship, ShipStat<T> stat, T newV) {
			super(ship);
			this.stat = stat;
			this.newV = newV;
		}

		@Override
		public void apply() {
			ship.set(stat, newV);
		}

		@Override
		public String toString() {
			return "Set \"" + ship + "\" " + stat + " to " + newV;
		}
	}

	public static class DeltaInt extends ShipChange {
		public final ShipStat<Integer> stat;
		public final int delta;

		private DeltaInt(CombatShip ship, ShipStat<Integer> stat, int delta) {
			super(ship);
			this.stat = stat;
			this.delta = delta;
		}

		@Override
		public void apply() {
			// The current value is read when apply runs, not when the change is built, so the
			// delta adds to whatever the stat holds then: a stat at 5 with delta -2 becomes 3.
			ship.set(stat, ship.get(stat) + delta);
		}

		@Override
		public String toString() {
			return "Change \"" + ship + "\" " + stat + " by " + delta;
		}
	}

	public static class DeltaDouble extends ShipChange {
		public final ShipStat<Double> stat;
		public final double delta;

		private DeltaDouble(CombatShip ship, ShipStat<Double> stat, double delta) {
			super(ship);
			this.stat = stat;
			this.delta = delta;
		}

		@Override
		public void apply() {
			// Reads the value at apply time, just like DeltaInt: 1.5 with delta 0.25 becomes 1.75.
			ship.set(stat, ship.get(stat) + delta);
		}

		@Override
		public String toString() {
			return "Change \"" + ship + "\" " + stat + " by " + delta;
		}
	}

	public static class AddEffect extends ShipChange {
		public final Effect effect;

		public AddEffect(CombatShip ship, Effect effect) {
			super(ship);
			this.effect = effect;
		}

		@Override
		public void apply() {
			ship.addEffect(effect);
		}

		@Override
		public String toString() {
			return "Add " + effect.getName() + " to \"" + ship + "\"";
		}
	}

	public static class RemoveEffect extends ShipChange {
		public final Effect effect;

		public RemoveEffect(CombatShip ship, Effect effect) {
			super(ship);
			this.effect = effect;
		}

		@Override
		public void apply() {
			ship.removeEffect(effect);
		}

		@Override
		public String toString() {
			return "Remove " + effect.getName() + " from \"" + ship + "\"";
		}
	}

	public static class RemoveEquipment extends ShipChange {
		public final CombatEquipment equipment;

		public RemoveEquipment(CombatShip ship, CombatEquipment equipment) {
			super(ship);
			this.equipment = equipment;
		}

		@Override
		public void apply() {
			ship.removeEquipment(equipment);
		}

		@Override
		public String toString() {
			return "Remove " + equipment.getName() + " from \"" + ship + "\"";
		}
	}

	/**
	 * The inherited ship field holds the missile being redirected.
	 */
	public static class ReTarget extends ShipChange {
		public final Side newSide;
		public final CombatShip newTarget;
		public final Combat combat;

		public ReTarget(CombatShip missile, CombatShip newTarget, Side newSide, Combat combat) {
			super(missile);
			this.newTarget = newTarget;
			this.newSide = newSide;
			this.combat = combat;
		}

		@Override
		public void apply() {
			// The missile is moved to the new side first, then its commander is fetched from the
			// combat.
			combat.changeSide(ship, newSide);
			// The cast requires the missile's commander to be a MissileWeapon.MissileAI; any other
			// commander type throws ClassCastException here.
			MissileWeapon.MissileAI ai = (MissileWeapon.MissileAI) combat.getCommander(ship);
			ai.setTarget(newTarget);
			// The commander AI is switched as well, so the missile and the AI steering it end up
			// on the same side with the new target set.
			combat.changeSide(ai, newSide);
		}

		@Override
		public String toString() {
			return "Change \"" + ship + "\" side to " + newSide;
		}
	}

	public static class RunPlot implements Change {
		public final CombatPlot plot;
		public final Combat combat;

		private RunPlot(CombatPlot plot, Combat combat) {
			this.plot = plot;
			this.combat = combat;
		}

		@Override
		public void apply() {
			// Hands the stored combat to the plot; no ship is involved, which is why this does not
			// extend ShipChange.
			plot.run(combat);
		}
	}

	public static class NewTurn implements Change {
		/**
		 * Applying it leaves state unchanged.
		 */
		@Override
		public void apply() {}
	}

	public static class StructureHitConsequence implements Change {
		@Override
		public void apply() {}
	}
}
