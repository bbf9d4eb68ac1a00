/*
 * Visual event for a ship moving by an integer offset. It also carries a heading, whether the move
 * was under the ship's own power, a sound name, and asteroid hits as pairs of an integer and a
 * direction.
 */
package com.braveno.sess.combat.visual;

import com.braveno.sess.Pair;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.direction.Direction;

import java.util.List;

public final class FlyTo implements Visual {
	public FlyTo(CombatShip s, int dx, int dy, double heading, boolean underOwnPower, String sound, List<Pair<Integer, Direction>> asteroidHits) {
		this.ship = s;
		this.dx = dx;
		this.dy = dy;
		this.heading = heading;
		// Straight-line length of the offset, derived once so it always matches dx and dy: dx 3
		// and dy 4 give 5.0.
		this.distance = Math.sqrt(dx * dx + dy * dy);
		this.asteroidHits = asteroidHits;
		this.underOwnPower = underOwnPower;
		this.sound = sound;
	}
	
	public final CombatShip ship;
	public final int dx;
	public final int dy;
	public final double heading;
	public final double distance;
	public final boolean underOwnPower;
	public final String sound;
	public final List<Pair<Integer, Direction>> asteroidHits;
	
	public String toString() {
		return "\"" + ship + "\" moves by " + dx + "/" + dy;
	}
}
