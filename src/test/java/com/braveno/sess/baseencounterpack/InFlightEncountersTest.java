/*
 * Plays the base pack's in-flight encounters with scripted answer prefixes, then checks crew,
 * cargo, fuel, organisation respect and scores. Each test builds its own universe through
 * universe(), so nothing passes between tests. Within one test, later plays see what earlier ones
 * left behind: the Major taken aboard, shore-leave times set back, a mutineer made unhappy. The
 * helpers count items by name across cargo and equipment, read Fleet HQ respect from the state
 * map, and list the crew without the captain.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.EncounterTesting;
import com.braveno.sess.MutinyEncounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.ShipAddon;
import com.braveno.sess.Skill;
import com.braveno.sess.Spaceship;
import com.braveno.sess.ThereThere;
import com.braveno.sess.Universe;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The in-flight encounters of the base pack (the Major, his assassin, shore leave, mutiny, comfort) and the Zrapta. */
class InFlightEncountersTest {
	/**
	 * Thirty days in milliseconds, 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which is beyond int
	 * range, so the first factor is a long.
	 */
	private static final long MONTH = 30L * 24 * 60 * 60 * 1000;

	private static Universe universe() {
		Universe u = EncounterTesting.universe(11L, 0);
		// The tests read organisations such as Fleet HQ and Brood Lord Esk from the state map, so
		// the pack is loaded before any play.
		u.getEncounters().loadEncounterPack(new BaseEncounterPack());
		return u;
	}

	private static List<String> play(Universe u, Encounter e, String... script) throws InterruptedException {
		// Returns the texts the encounter showed; an empty list means it did nothing in this
		// universe.
		return EncounterTesting.play(u, e, script);
	}

	/** How many cargo and equipment items of this name the ship has. */
	private static int count(Spaceship s, String name) {
		int n = 0;
		// Each item whose name matches counts once, from cargo and equipment alike.
		for (ShipAddon a : s.cargo.getCurrent()) { n += a.getName().equals(name) ? 1 : 0; }
		for (ShipAddon a : s.equipment.getCurrent()) { n += a.getName().equals(name) ? 1 : 0; }
		return n;
	}

	private static int fleetRespect(Universe u) {
		// Throws if the entry is missing or is not an Organisation.
		return ((Organisation) u.getState().get("Fleet HQ")).getRespect();
	}

	private static List<CrewMember> crewNotCaptain(Universe u) {
		ArrayList<CrewMember> l = new ArrayList<CrewMember>();
		for (CrewMember cm : u.myShip().crew.getCurrent()) {
			// Only the captain is left out, so a passenger such as the Major is included once he
			// is aboard.
			if (!cm.properties.contains(CrewMember.IS_CAPTAIN)) { l.add(cm); }
		}
		return l;
	}

	private static CrewMember takeTheMajorAboard(Universe u) throws InterruptedException {
		// The "Welcome" answer accepts the Major; the null check below fails the test if he did
		// not come aboard.
		play(u, new MajorInvernesseTransport(u), "\"Welcome");
		CrewMember major = u.myShip().crew.get(MajorInvernesseTransport.MAJOR);
		assertNotNull(major);
		return major;
	}

	@Test
	void theMajorComesAboardAsAPassengerAndPaysAtHisDestination() throws Exception {
		Universe u = universe();
		CrewMember major = takeTheMajorAboard(u);
		assertTrue(major.properties.contains(CrewMember.IS_PASSENGER));
		assertEquals("Major Thaddeus Invernesse", major.getName());
		MajorInvernesseTransport.MajorTalk talk = (MajorInvernesseTransport.MajorTalk) major.getEncounter();
		// The destination differs from the first star, so the flight below has somewhere to go.
		assertNotSame(u.getStars().get(0), talk.destination);

		Spaceship s = u.myShip();
		s.setDestination(talk.destination);
		// travel(1) returns null while the ship is still under way; checking fuel on every step
		// makes the test fail rather than loop forever if the tank runs dry.
		while (s.travel(1) == null) { assertTrue(s.getFuel() > 0); }
		// Played with no answers once the ship has arrived: this is where he leaves and pays.
		play(u, talk);
		assertFalse(s.has(MajorInvernesseTransport.MAJOR));
		assertEquals(3, count(s, "Space Gold"));
		assertEquals(5, fleetRespect(u));
	}

	@Test
	void refusingTheMajorCostsFleetRespect() throws Exception {
		Universe u = universe();
		play(u, new MajorInvernesseTransport(u), "\"I'm afraid");
		assertFalse(u.myShip().has(MajorInvernesseTransport.MAJOR));
		assertEquals(-3, fleetRespect(u));
	}

	@Test
	void theAssassinComesOnlyForTheMajorAndKillsOrIsCaught() throws Exception {
		Universe u = universe();
		// Without the Major aboard, the assassin shows nothing.
		assertTrue(play(u, new InvernesseAssassination(u)).isEmpty());

		// A Major who cannot shoot dies; one who cannot miss catches the assassin.
		CrewMember major = takeTheMajorAboard(u);
		// Gunner skill 1 makes the Major's shot fail; 300 below makes it succeed.
		major.setSkill(Skill.GUNNER, 1);
		play(u, new InvernesseAssassination(u), "Wake");
		assertTrue(major.isDead());
		assertFalse(u.myShip().has(MajorInvernesseTransport.MAJOR));
		assertEquals(-15, fleetRespect(u));
		assertEquals(-15, u.getScores().getScore("Lost crew"));

		// A fresh universe, so the second outcome does not see the Major's death.
		Universe u2 = universe();
		CrewMember major2 = takeTheMajorAboard(u2);
		major2.setSkill(Skill.GUNNER, 300);
		play(u2, new InvernesseAssassination(u2), "Wake");
		assertTrue(u2.myShip().has(MajorInvernesseTransport.MAJOR));
		assertEquals(5, fleetRespect(u2));
		assertEquals(0, ((Organisation) u2.getState().get("Brood Lord Esk")).getRespect());
		// Caught, it is a prisoner in the hold, talked to there and sent home.
		Cargo assassin = u2.myShip().cargo.get("Gloptian Assassin");
		assertTrue(assassin.getIsPerson());
		// The prisoner's own encounter is played from its cargo entry.
		play(u2, assassin.getEncounter(), "Send");
		assertFalse(u2.myShip().has("Gloptian Assassin"));
	}

	@Test
	void shoreLeaveIsDemandedWhenMissedAndADetourGivesIt() throws Exception {
		Universe u = universe();
		assertTrue(play(u, new WeWantShoreLeave(u)).isEmpty());
		// -8 × MONTH = -20,736,000,000 ms; this needs long arithmetic, which MONTH provides.
		for (CrewMember cm : u.myShip().crew.getCurrent()) { cm.setLastShoreLeave(-8 * MONTH); }
		assertTrue(crewNotCaptain(u).get(0).unhappinessFromLackOfShoreLeave() > 0);
		play(u, new WeWantShoreLeave(u), "\"Very well");
		// Assumes the ship starts with 1000 fuel; the delta allows for double rounding.
		assertEquals(1000 - WeWantShoreLeave.DETOUR_FUEL, u.myShip().getFuel(), 0.001);
		// Every crew member, the captain included, counts as rested after the detour.
		for (CrewMember cm : u.myShip().crew.getCurrent()) { assertEquals(0, cm.unhappinessFromLackOfShoreLeave()); }

		// Refusing makes the crew unhappier.
		for (CrewMember cm : u.myShip().crew.getCurrent()) { cm.setLastShoreLeave(-8 * MONTH); }
		CrewMember one = crewNotCaptain(u).get(0);
		int before = one.getHappiness();
		play(u, new WeWantShoreLeave(u), "\"The mission");
		assertTrue(one.getHappiness() < before);
	}

	@Test
	void anUnhappyCrewMutiniesAndTheOutcomeFollowsTheChoice() throws Exception {
		Universe u = universe();
		assertTrue(play(u, new MutinyEncounter(u)).isEmpty());

		// A loyal hacker who cannot fail locks the mutineers out.
		CrewMember hacker = u.myShip().findCrewMemberWithSkill(Skill.COMPUTERS, false);
		hacker.setSkill(Skill.COMPUTERS, 300);
		CrewMember mutineer = null;
		for (CrewMember cm : crewNotCaptain(u)) {
			if (cm != hacker) {
				// Every non-captain except the hacker loses 200 happiness; mutineer ends up as the
				// last one visited.
				cm.changeHappiness(-200, "test");
				mutineer = cm;
			}
		}
		// Taken before the mutiny so that the rise after "Signal" can be seen.
		int respect = mutineer.getRespect();
		play(u, new MutinyEncounter(u), "Signal");
		assertFalse(u.isQuitting());
		assertTrue(mutineer.getRespect() > respect);

		// Handing over the ship ends the game.
		play(u, new MutinyEncounter(u), "Hand over");
		assertTrue(u.isQuitting());
		assertEquals(-300, u.getScores().getScore("Lost ship"));
	}

	@Test
	void theCaptainComfortsTheGlummestCrewMember() throws Exception {
		Universe u = universe();
		// Needs at least three non-captain crew; the third is made the glummest.
		CrewMember glum = crewNotCaptain(u).get(2);
		glum.changeHappiness(-60, "test");
		int before = glum.getHappiness();
		List<String> texts = play(u, new ThereThere(u), "Sit");
		// The first text must name the glum one; the text is the failure message.
		assertTrue(texts.get(0).contains(glum.getFormalName()), texts.get(0));
		assertTrue(glum.getHappiness() > before);
	}

	@Test
	void theZraptaWaitsAwayFromHomeAndTradesFuelForGold() throws Exception {
		Universe u = universe();
		Spaceship zrapta = Zrapta.get(u);
		assertNotNull(zrapta.getStar());
		assertNotSame(u.getStars().get(0), zrapta.getStar());
		assertNotNull(zrapta.getDirtyCombatShip());
		assertNotNull(zrapta.getController());

		u.myShip().give(Cargos.getGold());
		// The answer "Buy " plus FUEL_PER_GOLD matches the offer that trades the one bucket of
		// gold.
		play(u, new Zrapta.MyEncounter(u, zrapta), "Trade.", "Buy " + Zrapta.FUEL_PER_GOLD, "Done", "Chat", "Leave.");
		assertEquals(1000 + Zrapta.FUEL_PER_GOLD, u.myShip().getFuel(), 0.001);
		assertEquals(0, count(u.myShip(), "Space Gold"));
		Organisation zangrolians = (Organisation) u.getState().get(BaseEncounterPack.ZANGROLIANS);
		assertTrue(zangrolians.getEncountered());
		assertEquals(13, zangrolians.getRespect());
	}
}
