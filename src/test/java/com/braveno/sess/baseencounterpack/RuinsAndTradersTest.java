/*
 * Runs ruins, their finds and three traders through EncounterTesting with scripted answer prefixes
 * and an add-on chooser, then checks cargo, equipment, fuel, scores and Zangrolian respect. The
 * find test makes the ruins' table give one known find by killing every other find through a
 * SubEncounterManager before playing. choose answers each add-on choice request: given a name, it
 * picks the first add-on with that name or fails the test; given null, it treats the offer as crew
 * and takes up to r.max of them, the best engineers first.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.BaseEncounterPack;
import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.EncounterTesting;
import com.braveno.sess.Organisation;
import com.braveno.sess.ShipAddon;
import com.braveno.sess.Skill;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChoiceRequest;
import com.braveno.sess.baseencounterpack.ruins.AlienDevice;
import com.braveno.sess.baseencounterpack.ruins.DataDiscs;
import com.braveno.sess.baseencounterpack.ruins.Fuel;
import com.braveno.sess.baseencounterpack.ruins.MissileTurret;
import com.braveno.sess.baseencounterpack.ruins.Ruins;
import com.braveno.sess.baseencounterpack.ruins.SpaceGold;
import com.braveno.sess.baseencounterpack.ruins.XiriXiriSauce;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The ruins and their finds, the plasma laser trader, the missile launcher turret and the
 * Zwickenberg station, played as a player would, along branches that start no fight.
 */
class RuinsAndTradersTest {
	/**
	 * Every class here is built by reflection with a (Universe, Ruins, SubEncounterManager)
	 * constructor. LaserTurret and PlasmaLaser are fully qualified because this package has
	 * encounters with the same simple names, such as the PlasmaLaser played below.
	 */
	private static final List<Class<? extends SubEncounter>> FINDS = Arrays.asList(
			AlienDevice.class, DataDiscs.class, Fuel.class, com.braveno.sess.baseencounterpack.ruins.LaserTurret.class,
			MissileTurret.class, com.braveno.sess.baseencounterpack.ruins.PlasmaLaser.class, SpaceGold.class,
			XiriXiriSauce.class);

	private static Universe universe() {
		Universe u = EncounterTesting.universe(7L, 1);
		u.getEncounters().loadEncounterPack(new BaseEncounterPack());
		return u;
	}

	private static int count(Spaceship s, String name) {
		int n = 0;
		for (Cargo c : s.cargo.getCurrent()) { n += c.getName().equals(name) ? 1 : 0; }
		for (Cargo c : s.equipment.getCurrent()) { n += c.getName().equals(name) ? 1 : 0; }
		return n;
	}

	private static void play(Universe u, Encounter e, String pick, String... answers) throws InterruptedException {
		// pick is handed on to every add-on choice the encounter makes.
		EncounterTesting.play(u, e, r -> choose(r, pick), EncounterTesting.script(answers));
	}

	private static List<ShipAddon> choose(AddonChoiceRequest r, String pick) {
		ArrayList<ShipAddon> chosen = new ArrayList<ShipAddon>();
		if (pick != null) {
			for (ShipAddon a : r.addons) {
				// Returns at the first match, so one item is taken even if several share the name.
				if (a.getName().equals(pick)) { chosen.add(a); return chosen; }
			}
			// fail throws, so a missing name never falls through to the crew choice.
			fail(pick + " is not offered");
		}
		ArrayList<ShipAddon> crew = new ArrayList<ShipAddon>(r.addons);
		// With no name given, every offered add-on must be a CrewMember or the cast throws.
		// Negating the skill sorts descending: skills 3, 7, 5 give keys -3, -7, -5, so the order
		// is 7, 5, 3.
		crew.sort(Comparator.comparingInt(a -> -((CrewMember) a).getSkillLevel(Skill.ENGINEER)));
		// The sublist is copied, not returned as a view of crew; the min keeps an offer smaller
		// than r.max in range, so with max 4 and 2 offered, both are taken.
		return new ArrayList<ShipAddon>(crew.subList(0, Math.min(r.max, crew.size())));
	}

	/** A find, the answer given to it, and what the ship shows afterwards. */
	private static class FindCase {
		final Class<? extends SubEncounter> find;
		final String answer;
		final Consumer<Universe> check;

		FindCase(Class<? extends SubEncounter> find, String answer, Consumer<Universe> check) {
			this.find = find;
			this.answer = answer;
			this.check = check;
		}
	}

	@Test
	void eachFindOfTheRuinsGivesWhatItsNameSays() throws Exception {
		List<FindCase> cases = Arrays.asList(
			new FindCase(AlienDevice.class, "\"Bring it", u -> {
				assertEquals(1, count(u.myShip(), "Alien Device"));
				assertEquals(10, u.getScores().getScore("Science"));
			}),
			new FindCase(DataDiscs.class, "\"Bring them", u -> assertEquals(1, count(u.myShip(), "Data Discs"))),
			new FindCase(Fuel.class, "\"Pump", u -> assertTrue(u.myShip().getFuel() > 1000, "fuel " + u.myShip().getFuel())),
			new FindCase(com.braveno.sess.baseencounterpack.ruins.LaserTurret.class, "\"Take it down",
					u -> assertTrue(u.myShip().cargo.has("Laser Turret"))),
			new FindCase(MissileTurret.class, "\"Take the missiles and", u -> {
				assertTrue(u.myShip().cargo.has("Missile Turret"));
				assertEquals(2, count(u.myShip(), "Nuclear Missile"));
			}),
			new FindCase(com.braveno.sess.baseencounterpack.ruins.PlasmaLaser.class, "\"Bring it",
					u -> assertTrue(u.myShip().cargo.has("Plasma Laser"))),
			new FindCase(SpaceGold.class, "\"Take all", u -> assertEquals(3, count(u.myShip(), "Space Gold"))),
			new FindCase(XiriXiriSauce.class, "\"Somebody taste", u -> assertEquals(1, count(u.myShip(), "Xiri-Xiri Sauce"))));
		// Each case gets a fresh universe, because killed finds and cargo would carry over
		// otherwise.
		for (FindCase c : cases) {
			Universe u = universe();
			Ruins ruins = new Ruins(u);
			// With every other find killed, the table can only give this one.
			SubEncounterManager<Ruins> m = new SubEncounterManager<Ruins>(u, ruins, Ruins.FINDS);
			for (Class<? extends SubEncounter> other : FINDS) {
				if (other != c.find) {
					((SubEncounter<?>) other.getConstructor(Universe.class, Ruins.class, SubEncounterManager.class).newInstance(u, ruins, m)).kill();
				}
			}
			// The landing party comes from the null pick, so the strongest engineers go; the
			// second answer is the one for this find.
			play(u, ruins, null, "Send a landing party", c.answer);
			// Every find gives the same 5 Exploration; the find's name is the failure message.
			assertEquals(5, u.getScores().getScore("Exploration"), c.find.getSimpleName());
			c.check.accept(u);
		}
	}

	@Test
	void ruinsLeftAloneGiveNothing() throws Exception {
		Universe u = universe();
		play(u, new Ruins(u), null, "Leave the ruins");
		assertEquals(0, u.getScores().getScore("Exploration"));
		// The ship starts with empty cargo, so anything found would show here.
		assertTrue(u.myShip().cargo.getCurrent().isEmpty());
	}

	@Test
	void haggledPlasmaLaserCostsOneBucketLessAndPleasesTheZangrolians() throws Exception {
		Universe u = universe();
		for (int i = 0; i < 3; i++) { u.myShip().give(Cargos.getGold()); }
		Organisation zangrolians = (Organisation) u.getState().get(BaseEncounterPack.ZANGROLIANS);
		// Haggling, then accepting, leaves 1 of the 3 buckets, so the laser cost two.
		play(u, new PlasmaLaser(u), null, "\"That's daylight", "\"We'll take");
		assertTrue(u.myShip().cargo.has("Plasma Laser"));
		assertEquals(1, count(u.myShip(), "Space Gold"));
		assertEquals(15, zangrolians.getRespect());
		assertTrue(zangrolians.getEncountered());
	}

	@Test
	void backingOffFromTheMissileTurretCostsFuel() throws Exception {
		Universe u = universe();
		play(u, new MissileLauncherTurret(u), null, "\"Back off");
		// The cast truncates, so fuel a fraction above 970 also passes.
		assertEquals(970, (int) u.myShip().getFuel());
	}

	@Test
	void zwickenbergBuysCargoForGoldAndSellsFuelForIt() throws Exception {
		Universe u = universe();
		u.myShip().give(Cargos.getGold());
		u.myShip().give(Cargos.getDataDiscs());
		// "Data Discs" is the item picked for selling; the two fuel purchases then use up the
		// starting bucket and what the sale brought.
		play(u, new Zwickenberg(u), "Data Discs", "Sell", "Buy fuel", "Buy fuel", "Leave");
		// Two purchases take fuel from 1000 to 1120.
		assertEquals(1120, (int) u.myShip().getFuel());
		assertEquals(0, count(u.myShip(), "Space Gold"));
		assertEquals(0, count(u.myShip(), "Data Discs"));
	}
}
