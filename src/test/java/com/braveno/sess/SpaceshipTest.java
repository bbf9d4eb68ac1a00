/*
 * Checks Spaceship travel and equipment rules on a seeded universe. A ship with fuel use 1.5 flies
 * along the x axis toward a made-up star, either in or out of a nebula, and its fuel, position and
 * arrival are checked after each travel call. The last test checks what canEquip answers as an
 * engineer, two weapons and ammunition are added in turn.
 */
package com.braveno.sess;

import com.braveno.sess.baseencounterpack.Cargos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.Point;

import static org.junit.jupiter.api.Assertions.*;

/** The rules of travel and of installing equipment. */
class SpaceshipTest {
	private final Universe u = new Universe(null, 1L, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);

	@BeforeAll
	static void makeNebulae() {
		// find relies on isInNebula, so the nebula grids are set up once before any test runs.
		NebulaGrids.init();
	}

	/** A point of the map in a nebula, or outside every nebula. */
	private static Point find(boolean inNebula) {
		for (int x = 5; x < Universe.MAP_WIDTH; x += 10) {
			for (int y = 5; y < Universe.MAP_HEIGHT; y += 10) {
				// Both the point and the point 100 units further along x must match, so that both
				// ends of a 100-unit flight agree.
				if (NebulaGrids.isInNebula(x, y) == inNebula && NebulaGrids.isInNebula(x + 100, y) == inNebula) { return new Point(x, y); }
			}
		}
		throw new AssertionError();
	}

	private Spaceship shipFlyingFrom(Point from, int distance, double fuel) {
		Star start = new Star("A", from, 0, false);
		Spaceship s = new ShipBuilder(u, "Kestrel", start, 8).fuelUse(1.5).fuel(fuel).build();
		s.setDestination(new Star("B", new Point(from.x + distance, from.y), 0, false));
		return s;
	}

	@Test
	void travelTakesDistanceOverSpeedAndBurnsFuelUseForThatTime() {
		Spaceship s = shipFlyingFrom(find(false), 100, 1000);
		// In 10 time units the ship covers 80 of the 100 units, leaving 20, and burns 1.5 × 10 =
		// 15 fuel.
		assertNull(s.travel(10));
		assertNull(s.getStar());
		assertEquals(20, s.getPosition().distance(s.getDestination().getPosition()), 1e-9);
		assertEquals(1000 - 15, s.getFuel(), 1e-9);
		Star b = s.getDestination();
		// The last 20 units take 2.5 of the 10 time units, and burn fuel for those alone.
		assertSame(b, s.travel(10));
		assertSame(b, s.getStar());
		assertNull(s.getDestination());
		// Total flight time is 12.5, so the fuel burned is 1.5 × 12.5 = 18.75.
		assertEquals(1000 - 15 * 12.5 / 10, s.getFuel(), 1e-9);
	}

	@Test
	void nebulasHalveTheSpeedAndSoDoubleTheFuelPerDistance() {
		Spaceship s = shipFlyingFrom(find(true), 100, 1000);
		s.travel(10);
		// At half speed the ship covers only 40, leaving 60, yet still burns 15 over the 10 time
		// units.
		assertEquals(60, s.getPosition().distance(s.getDestination().getPosition()), 1e-9);
		assertEquals(1000 - 15, s.getFuel(), 1e-9);
	}

	@Test
	void aShipWithoutFuelStopsWhereItRunsOut() {
		Spaceship s = shipFlyingFrom(find(false), 100, 3);
		assertNull(s.travel(10));
		assertEquals(0, s.getFuel(), 1e-9);
		// Three units of fuel at 1.5 per time unit last 2 time units, which cover 16.
		assertEquals(100 - 16, s.getPosition().distance(s.getDestination().getPosition()), 1e-9);
		// With the tank empty, a second travel call moves the ship nowhere.
		assertNull(s.travel(10));
		assertEquals(100 - 16, s.getPosition().distance(s.getDestination().getPosition()), 1e-9);
	}

	@Test
	void installingNeedsAnEngineerAndWeaponsAFreeSlot() {
		Spaceship s = new ShipBuilder(u, "Kestrel", u.getStars().get(0), 7).weaponSlots(2).build();
		// Without an engineer aboard the answer is NO_ENGINEER, even though both weapon slots are
		// empty.
		assertEquals(Spaceship.EquipCheck.NO_ENGINEER, s.canEquip(Cargos.getRailgun()));
		CrewMember engineer = new CrewMember(u, "Eng", "Ineer", Gender.FEMALE, 0, 1, 0, 1, "");
		engineer.setSkill(Skill.ENGINEER, 30);
		s.give(engineer);
		s.give(Cargos.getRailgun());
		assertEquals(Spaceship.EquipCheck.CAN_EQUIP, s.canEquip(Cargos.getMissileTurret(u)));
		s.give(Cargos.getMissileTurret(u));
		// The railgun and the missile turret now fill both weapon slots.
		assertEquals(Spaceship.EquipCheck.NO_FREE_WEAPON_SLOTS, s.canEquip(Cargos.getRailgun()));
		// Ammunition takes no weapon slot.
		assertEquals(Spaceship.EquipCheck.CAN_EQUIP, s.canEquip(Cargos.getNuclearMissile(u)));
	}
}
