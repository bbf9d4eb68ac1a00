package com.braveno.sess.combat;

import com.braveno.sess.CrewMember;
import com.braveno.sess.CrewRoster;
import com.braveno.sess.DifficultyLevel;
import com.braveno.sess.Equipment;
import com.braveno.sess.Gender;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.MissionLength;
import com.braveno.sess.NebulaGrids;
import com.braveno.sess.ShipBuilder;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Armoury;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.combat.action.FleeAction;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.strategyai.AISettings;
import com.braveno.sess.combat.strategyai.FleetAI;
import com.braveno.sess.gui.combat.CLUIExample;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.*;

/** Fights run to their end, shown through the text view. */
class CombatJobsTest {
	/** Runs the code with System.out going to the stream. */
	private static void printingTo(OutputStream out, Runnable r) {
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try { r.run(); } finally { System.setOut(old); }
	}

	private static int missiles(Iterable<Equipment> equipment) {
		int n = 0;
		for (Equipment e : equipment) { n += e.getCombatEquipment() instanceof MissileAmmo ? 1 : 0; }
		return n;
	}

	@Test
	void thePlayersShipFightsToTheEndAndLosesTheMissilesItFired() {
		NebulaGrids.init();
		Universe u = new Universe(null, 3L, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
		Spaceship s = new ShipBuilder(u, "Kestrel", u.getStars().get(0), 7).weaponSlots(2).build();
		for (CrewMember cm : CrewRoster.getCrew("Ada", "Quine", Gender.FEMALE, u.getRandom(), u)) { s.give(cm); }
		s.setCombatShip(Armoury.getPlayerShip("Kestrel", u));
		s.give(Cargos.getRailgun());
		s.give(Cargos.getMissileTurret(u));
		for (int i = 0; i < 10; i++) { s.give(Cargos.getNuclearMissile(u)); }
		s.commitAddonChanges();

		Combat c = new Combat(u.getRandom(), -80, 80, -80, 80);
		Side me = new Side("Kestrel"), them = new Side("Thellurm");
		c.addSide(me);
		c.addSide(them);
		FleetAI myAI = new FleetAI(new AISettings());
		CombatShip mine = s.getResetCombatShip(c, me, myAI, true);
		CombatShip ember = Armoury.getThellurmEmber(u, 1);
		c.addShip(me, mine, myAI);
		c.addShip(them, ember, new FleetAI(new AISettings()));
		c.setStartingSide(me);
		printingTo(OutputStream.nullOutputStream(), () -> {
			c.setView(new com.braveno.sess.gui.combat.CLUI() {
				@Override public void layoutComplete() {}
			});
			c.run();
		});

		assertFalse(c.moreThanOneSideStillExists());
		assertTrue(ember.isDisabled() || !ember.isAlive() || !mine.isAlive() || mine.isDisabled());
		int left = missiles(s.equipment.getCurrent());
		s.removeItemsLostInCombat();
		int stillAboard = 0;
		for (CombatEquipment ce : mine.getEquipment()) { stillAboard += ce instanceof MissileAmmo ? 1 : 0; }
		assertEquals(stillAboard, missiles(s.equipment.getCurrent()));
		assertTrue(stillAboard < left, "a missile was fired");
		assertTrue(s.getAndClearCrewLostInCombat().size() <= 10);
	}

	@Test
	void aFleeingShipLeavesAfterItsCountdownAndNoneFleesWithoutFuel() {
		NebulaGrids.init();
		Universe u = new Universe(null, 3L, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
		Combat c = new Combat(u.getRandom(), -80, 80, -80, 80);
		Side me = new Side("Kestrel"), them = new Side("Thellurm");
		c.addSide(me);
		c.addSide(them);
		CombatShip mine = Armoury.getPlayerShip("Kestrel", u);
		CombatShip ember = Armoury.getThellurmEmber(u, 1);
		c.addShip(me, mine, new FleetAI(new AISettings()));
		c.addShip(them, ember, new FleetAI(new AISettings()));
		printingTo(OutputStream.nullOutputStream(), () -> {
			c.setView(new com.braveno.sess.gui.combat.CLUI() {
				@Override public void layoutComplete() {}
			});
			ember.addEffect(FleeAction.NO_FUEL);
			assertFalse(new FleeAction(c, ember).isAllowed());

			FleeAction flee = new FleeAction(c, mine);
			assertTrue(flee.isAllowed());
			c.showAction(flee, flee.run());
			assertFalse(new FleeAction(c, mine).isAllowed());
			for (int turn = 1; turn < FleeAction.COUNTDOWN_LENGTH; turn++) {
				mine.effectAndEquipmentTurn();
				assertTrue(mine.get(ShipStat.IS_PRESENT));
			}
			mine.effectAndEquipmentTurn();
			assertFalse(mine.get(ShipStat.IS_PRESENT));
			assertFalse(c.moreThanOneSideStillExists());
		});
	}

	@Test
	void theTextViewPrintsTheSidesTheirStatsAndTheGridUntilTheFightEnds() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		printingTo(out, () -> CLUIExample.main(new String[] { "1" }));
		String text = out.toString();
		assertTrue(text.startsWith("Thellurm:"));
		assertTrue(text.contains("Nemans:"));
		assertTrue(text.contains("Max Energy:"));
		assertTrue(text.contains("NEMANS's TURN"));
		// The grid: a line of 160 cells with the ships' first letters on it.
		assertTrue(text.matches("(?s).*\\n *T *\\n.*") || text.matches("(?s).*\\n[ T]{160}\\n.*"));
		assertTrue(text.contains("Fight over after "));
	}
}
