package com.braveno.sess.tutorial;

import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Armoury;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.strategyai.AISettings;

/**
 * The tutorial's last step, on arriving at its second star: a fight against a lone Thellurm
 * Ember. Then the tutorial ends, without a score.
 */
public class CombatTutorialEncounter extends Encounter {
	public CombatTutorialEncounter(Universe u) {
		super(u, "Combat Tutorial", 0);
	}

	public void run() throws InterruptedException {
		getUniverse().setLastTutorialEncounter(this);
		message("Sensors report a Thellurm Ember closing in, a small raider out for easy prey. Time to "
			+ "fight, " + Sir() + ".");
		message("Combat goes in turns. In yours, fire your weapons at the enemy and move the ship, then "
			+ "press End turn. Your crew's skills help the ship fly, aim and repair.");
		// Bent on doing damage, the Ember closes in, where the railgun hits it, instead of keeping out
		// of its range.
		AISettings ember = new AISettings();
		// Only the damage preference is changed; every other setting keeps its AISettings default.
		ember.dmgToEnemyPreference = AISettings.HOMICIDAL;
		runCombat("Thellurm Ember", ember, false, null, Armoury.getThellurmEmber(getUniverse(), 1));
		// The ship's state after the combat decides which outcome message is shown.
		CombatShip mine = myShip().getDirtyCombatShip();
		// Destruction is checked first, then fleeing; any other ending counts as a plain end of
		// the fight.
		String outcome = !mine.isAlive()
			? "The " + shipName() + " was destroyed: in a mission, that would end the game."
			: !mine.get(ShipStat.IS_PRESENT)
			? "You fled to hyperspace: in a mission, the Ember would still be waiting here."
			: "The fight is over.";
		message(outcome + " That is the end of the tutorial, Captain: you are ready for a mission of your own. "
			+ "Good luck out there!");
		// Nothing follows this step; quitGame ends the tutorial here.
		getUniverse().quitGame(false);
	}
}
