/*
 * Spends all of a ship's remaining moves in one step and adds an EVADE effect whose size equals
 * the moves spent.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.effect.ChangeIntShipStatEffect;

/**
 * A generic action used by a ship to use remaining moves to gain an evade bonus.
 */
public class EvasiveManoeuvres implements Action {
	/**
	 * FireTractorBeam finds this effect on a target by matching this name.
	 */
	public static final String EFFECT_NAME = "Evasive Manoeuvres";

	private final CombatShip actor;

	public EvasiveManoeuvres(CombatShip actor) {
		this.actor = actor;
	}

	@Override
	public String getName() {
		return "Evasive Manoeuvres";
	}

	@Override
	public String getDescription() {
		return "use remaining moves to evade";
	}

	@Override
	public int getMovesUse() {
		return actor.get(ShipStat.MOVES_LEFT);
	}

	@Override
	public boolean isAllowed() {
		// Requires at least one move left, so run never adds a zero-evade effect.
		return
			!actor.isDisabled() &&
			actor.get(ShipStat.MOVES_LEFT) > 0;
	}

	@Override
	public Directions run() {
		// Both values come from MOVES_LEFT as it stands when run is called. With 3 moves left the
		// ship gets +3 EVADE and its moves are set to 0.
		Direction d = new Direction(
			Changes.set(actor, ShipStat.MOVES_LEFT, 0),
			Changes.add(
				actor,
				new ChangeIntShipStatEffect(
					EFFECT_NAME,
					"effects/Evade.png",
					ShipStat.EVADE,
					actor.get(ShipStat.MOVES_LEFT),
					1,
					null
				)
			)
		);
		return new Directions(actor.get(ShipStat.NAME) + " performs evasive manoeuvres", d);
	}

	@Override
	public CombatShip getActor() {
		return actor;
	}

	@Override
	public int getEnergyUse() {
		return 0;
	}

	@Override
	public CombatShip getTarget() {
		return null;
	}

	public String getShortcut() {
		return "e";
	}
}
