package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.Question;
import com.braveno.sess.gui.combat.GUICommander;

/**
 * Used as the surrender plot in runCombat: shows the enemy's signal, records the surrender and
 * ends the battle.
 */
class SurrenderPlot implements CombatPlot {
	private final String signal;
	/**
	 * Becomes true once run executes and is never reset.
	 */
	boolean surrendered = false;

	SurrenderPlot(String signal) {
		this.signal = signal;
	}

	public void run(Combat c) {
		GUICommander comm = GUICommander.find(c);
		// With no GUI commander the signal is skipped, but the surrender is still recorded and the
		// battle ended.
		if (comm != null) {
			comm.askQuestion(new Question(signal));
		}
		surrendered = true;
		c.requestExit();
	}
}
