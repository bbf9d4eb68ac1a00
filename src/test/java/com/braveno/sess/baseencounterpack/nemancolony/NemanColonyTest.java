/*
 * Checks the Neman colony's immediate sub-encounter table and plays one colony visit through the
 * encounter stack. The first test draws 500 times from a SubEncounterManager over
 * NemanColony.IMMEDIATE, kills the Thellurm attack, and draws 20 more. The second enqueues the
 * colony, answers each interaction as it arrives, waits until all encounters are done, then checks
 * both organisations, the colony's field and the score.
 */
package com.braveno.sess.baseencounterpack.nemancolony;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.EncounterTesting;
import com.braveno.sess.Interaction;
import com.braveno.sess.Organisation;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.DoNothing;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The Neman colony and the Thellurm attack on it. */
class NemanColonyTest {
	@Test
	void theImmediateTableGivesTheThellurmAttackUntilItIsKilledThenNothing() {
		Universe u = EncounterTesting.universe(7L, 1);
		u.getEncounters().loadEncounterPack(new BaseEncounterPack());
		NemanColony colony = new NemanColony(u);
		SubEncounterManager<NemanColony> m = new SubEncounterManager<NemanColony>(u, colony, NemanColony.IMMEDIATE);
		int attacks = 0;
		for (int i = 0; i < 500; i++) {
			SubEncounter<NemanColony> se = m.pick();
			// The sub-encounter's text is the failure message, so an unexpected entry shows which
			// one it was.
			assertTrue(se instanceof ThellurmAttack || se instanceof DoNothing, String.valueOf(se));
			attacks += se instanceof ThellurmAttack ? 1 : 0;
		}
		// 1000000 to 2000: the attack nearly always.
		assertTrue(attacks >= 490, "attacks: " + attacks);

		// A new attack bound to the same manager is killed, and from then on the manager never
		// offers the attack again.
		new ThellurmAttack(u, colony, m).kill();
		for (int i = 0; i < 20; i++) {
			assertTrue(m.pick() instanceof DoNothing);
		}
	}

	@Test
	void talkingTheNemansRoundEndsTheThellurmAttackWithoutAFight() throws Exception {
		Universe u = EncounterTesting.universe(7L, 1);
		u.getEncounters().loadEncounterPack(new BaseEncounterPack());
		Organisation nemans = (Organisation) u.getState().get(BaseEncounterPack.NEMANS);
		Organisation thellurm = (Organisation) u.getState().get(BaseEncounterPack.THELLURM);
		NemanColony colony = new NemanColony(u);
		// The colony runs on the encounter stack; each awaitInteraction blocks until the next
		// question is shown.
		u.getEStack().enqueueEncounter(colony);

		Interaction landing = EncounterTesting.awaitInteraction(u);
		assertTrue(landing.getText().contains("long-legged"), landing.getText());
		EncounterTesting.answer(u, "OK");
		Interaction attack = EncounterTesting.awaitInteraction(u);
		assertTrue(attack.getText().startsWith("There appears to be some kind of commotion"), attack.getText());
		// The field already holds the attack while its first question is open.
		assertTrue(colony.immediateEncounter instanceof ThellurmAttack);
		// Refuse to fight, then shame the Nemans into paying.
		EncounterTesting.answer(u, EncounterTesting.choose(attack, "\"I can't"));
		// The number of questions before the offer is not fixed, so each is answered with the
		// first listed prefix it offers until the offer appears.
		while (true) {
			Interaction i = EncounterTesting.awaitInteraction(u);
			if (i.getText().startsWith("The Nemans offer")) {
				EncounterTesting.answer(u, "Leave.");
				break;
			}
			EncounterTesting.answer(u, EncounterTesting.choose(i, "OK", "\"So", "\"But the next", "You're"));
		}
		// State is only checked once every queued encounter has finished.
		EncounterTesting.awaitEncountersDone(u);

		assertTrue(nemans.getEncountered());
		assertTrue(thellurm.getEncountered());
		// The field is cleared once the attack is over.
		assertNull(colony.immediateEncounter);
		assertFalse(u.isQuitting());
		// Paying tribute gives +20 respect and +30 score, refusing -12 and -8.
		assertTrue(nemans.getRespect() == 35 || nemans.getRespect() == 3, "respect " + nemans.getRespect());
		assertTrue(u.getScores().getScore("Alien relations") == 30 || u.getScores().getScore("Alien relations") == -8);
	}
}
