package com.braveno.sess;

import com.braveno.sess.combat.Combat;

/**
 * Story or rules logic that runs inside a combat: plots added to the combat run after each
 * action and at the start of each turn, and others run when something triggers them.
 */
public interface CombatPlot {
	/**
	 * Gets the combat it was added to or triggered in, on each run.
	 */
	public void run(Combat combat);
}
