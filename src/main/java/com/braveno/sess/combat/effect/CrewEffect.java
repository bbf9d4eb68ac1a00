/*
 * An integer stat effect that also records the crew member causing it; it uses the constructor
 * with no timeout or message.
 */
package com.braveno.sess.combat.effect;

import com.braveno.sess.CrewMember;
import com.braveno.sess.combat.ShipStat;

public class CrewEffect extends ChangeIntShipStatEffect {
	public final CrewMember cause;

	public CrewEffect(CrewMember cause, String name, String imagePath, ShipStat<Integer> stat, int delta) {
		super(name, imagePath, stat, delta);
		this.cause = cause;
	}
}
