/*
 * Drives the tutorial's chain of encounters in a bare universe. setUp builds the Muon as the
 * tutorial does and queues the opening step. readStep answers a step's three messages and waits
 * for the encounters to finish. The tests then fly the ship, tick the universe or queue more
 * encounters, and check which step follows, what is refused and how the combat step ends. After
 * each test the encounter thread is interrupted and joined, so no step keeps running into the next
 * test.
 */
package com.braveno.sess.tutorial;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.CrewMember;
import com.braveno.sess.CrewRoster;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.NebulaGrids;
import com.braveno.sess.ShipBuilder;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Armoury;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.action.BeamWeaponAction;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.strategyai.AISettings;
import com.braveno.sess.combat.strategyai.FleetAI;
import com.braveno.sess.gui.combat.CLUI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import static com.braveno.sess.EncounterTesting.answer;
import static com.braveno.sess.EncounterTesting.awaitEncountersDone;
import static com.braveno.sess.EncounterTesting.awaitInteraction;
import static org.junit.jupiter.api.Assertions.*;

/** The tutorial's steps, each leading to the next once the player has done what it asks. */
class TutorialTest {
	private Universe u;
	private Spaceship ship;

	/** The tutorial universe and ship as SEGame.startTutorial builds them, without the game. */
	@BeforeEach
	void startTutorial() {
		NebulaGrids.init();
		u = new Universe(null, new MediaProvider(null));
		u.getStars().get(0).setExplored(true);
		u.getStars().get(0).setVisited(true);
		// The first step is queued before the ship exists; it runs only once the tests start
		// waiting on it.
		u.getEStack().enqueueEncounter(new StartTutorialEncounter(u));
		ship = new ShipBuilder(u, "Muon", u.getStars().get(0), 7).scan(150).combat(20).fuelUse(1.6).fuel(1000).weaponSlots(2).build();
		for (CrewMember cm : CrewRoster.getTutorialCrew(u)) {
			ship.give(cm);
		}
		ship.setCombatShip(Armoury.getPlayerShip("Muon", u));
		ship.give(Cargos.getRailgun());
		ship.setController(new RailsPlayerShipController(u));
		// Committed after the railgun is given.
		ship.commitAddonChanges();
		u.addShip(ship);
		u.setCurrentSpaceship(ship);
	}

	@AfterEach
	void stopEncounters() throws Exception {
		Thread t = u.getEStack().getEncounterThread();
		// Null when no encounter thread was started.
		if (t != null) { t.interrupt(); t.join(); }
	}

	/** Answers the three messages of a step and waits for it to end; returns its first text. */
	private String readStep() throws Exception {
		// Only the first message's text is kept; the other two are answered unread.
		String first = awaitInteraction(u).getText();
		answer(u, "OK");
		for (int i = 0; i < 2; i++) {
			awaitInteraction(u);
			answer(u, "OK");
		}
		awaitEncountersDone(u);
		return first;
	}

	private void flyTo(Star s) {
		ship.setDestination(s);
		// Ticks until the ship reaches the star, giving up after 1000 ticks so that a ship which
		// never arrives cannot loop forever.
		for (int i = 0; i < 1000 && ship.getStar() != s; i++) { u.tick(); }
	}

	@Test
	void theFirstStepShowsAndFlyingTheCourseLeadsToTheNext() throws Exception {
		assertTrue(readStep().startsWith("Welcome aboard the Muon"));
		flyTo(u.getStars().get(1));
		assertTrue(readStep().contains("ship panel"));
		// The last tutorial encounter records which step is current.
		assertEquals(ShipInfoTutorialEncounter.class, u.getLastTutorialEncounter().getClass());
	}

	@Test
	void aStarOffTheCourseIsRefusedAndCostsNoFuel() throws Exception {
		readStep();
		Star home = u.getStars().get(0);
		ship.setDestination(u.getStars().get(3));
		// Five ticks show that the ship never left.
		for (int i = 0; i < 5; i++) { u.tick(); }
		assertSame(home, ship.getStar());
		assertNull(ship.getDestination());
		assertTrue(u.getMessages().get(0).text.contains("fly to Alpha Centauri"));
		assertFalse(u.getEncountersAreRunning());
		// The fuel is unchanged from the 1000 given in setUp.
		assertEquals(1000, ship.getFuel());
	}

	/** Firing the railgun every turn, as the fight step says, beats the Ember in a few turns; then the tutorial ends. */
	@Test
	void firingTheRailgunAsToldWinsTheFightInAFewTurns() throws Exception {
		readStep();
		// Built outside runCombat so that the player view below can refer to it.
		Combat c = new Combat(u.getRandom(), -80, 80, -80, 80);
		// A one-element array lets the anonymous classes record the enemy they are given, which a
		// local variable they capture could not hold.
		CombatShip[] ember = new CombatShip[1];
		u.getEStack().enqueueEncounter(new CombatTutorialEncounter(u) {
			@Override
			public List<CrewMember> runCombat(String enemy, AISettings settings, boolean enemyStarts,
					CombatPlot surrenderPlot, CombatShip... enemies) {
				CombatShip mine = ship.getDirtyCombatShip();
				ember[0] = enemies[0];
				// The player's turns: the railgun fired at the Ember, up to 30 turns of both sides.
				CLUI player = new CLUI() {
					@Override public void layoutComplete() {}
					@Override public void run() {
						BeamWeaponAction fire = new BeamWeaponAction((BeamWeapon) mine.getEquipment().iterator().next(), c, mine, ember[0]);
						// After turn 30 the player asks the fight to end; before that it fires
						// whenever the railgun is allowed to, and does nothing otherwise.
						if (c.getTurnNumber() > 30) { c.requestExit(); } else if (fire.isAllowed()) { c.showAction(fire, fire.run()); }
					}
				};
				Side me = new Side("Muon"), them = new Side(enemy);
				c.setView(player);
				c.addSide(me);
				c.addSide(them);
				// The ship's combat copy is reset for this fight and bound to the player view.
				c.addShip(me, ship.getResetCombatShip(c, me, player, true), player);
				c.addShip(them, ember[0], new FleetAI(settings));
				PrintStream out = System.out;
				// The console interface's output is discarded during the fight, and System.out is
				// put back even if run throws.
				System.setOut(new PrintStream(OutputStream.nullOutputStream()));
				try { c.run(); } finally { System.setOut(out); }
				return List.of();
			}
		});
		// The fight step's three messages, answered in order.
		for (int i = 0; i < 3; i++) {
			awaitInteraction(u);
			answer(u, "OK");
		}
		awaitEncountersDone(u);
		// Either outcome counts as beating the Ember.
		assertTrue(!ember[0].isAlive() || ember[0].isDisabled(), "the Ember still fights");
		// The end of the tutorial shows as the universe quitting.
		assertTrue(u.isQuitting());
	}

	@Test
	void theTutorialButtonReplaysTheCurrentStep() throws Exception {
		String text = readStep();
		// Queuing the last tutorial encounter again shows the same step's text.
		u.getEStack().enqueueEncounter(u.getLastTutorialEncounter());
		assertEquals(text, readStep());
		// After a replay, the course still leads on to the next step.
		flyTo(u.getStars().get(1));
		assertTrue(readStep().contains("ship panel"));
	}
}
