/*
 * Builds the display directions for a ship's destruction. shipExplosionFX cancels the persistent
 * beams the combat returns for the ship and turns each into an immediate removal direction.
 * explode adds an explosion direction that also sets the ship's hull to 0, and labels the whole
 * sequence with the ship's name.
 */
package com.braveno.sess.combat;

import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.direction.TimedDirection;
import com.braveno.sess.combat.visual.RemovePersistentBeam;
import com.braveno.sess.combat.visual.ShipExplosion;

import java.util.ArrayList;
import java.util.List;

import static com.braveno.sess.combat.ShipStat.NAME;
import static com.braveno.sess.combat.ShipStat.STRUCTURE_LEFT;

public class Util {
	public static List<TimedDirection> shipExplosionFX(Combat c, CombatShip ship) {
		List<PersistentBeam> bs = c.getAndCancelPersistentBeams(ship);
		ArrayList<TimedDirection> dirs = new ArrayList<TimedDirection>();
		for (PersistentBeam b : bs) {
			dirs.add(new TimedDirection(new Direction(new RemovePersistentBeam(b)), 0));
		}
		return dirs;
	}
	
	public static Directions explode(Combat c, CombatShip ship) {
		List<TimedDirection> dirs = shipExplosionFX(c, ship);
		Direction explode = new Direction(new ShipExplosion(ship), Changes.set(ship, STRUCTURE_LEFT, 0));
		// Every direction uses delay 0, with the beam removals listed before the explosion.
		dirs.add(new TimedDirection(explode, 0));
		return new Directions(ship.get(NAME) + " explodes", dirs);
	}
}
