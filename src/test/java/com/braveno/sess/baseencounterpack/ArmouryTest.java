package com.braveno.sess.baseencounterpack;

import com.braveno.sess.DifficultyLevel;
import com.braveno.sess.Equipment;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.MissionLength;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.equipment.MissileWeapon;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ArmouryTest {
	private final Universe u = new Universe(null, 1L, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);

	@Test
	void playerShipCanFightAndBeDrawn() {
		CombatShip ship = Armoury.getPlayerShip("Beagle", u);
		assertEquals("Beagle", ship.get(ShipStat.NAME));
		assertTrue(ship.get(ShipStat.STRUCTURE_LEFT) > 0);
		assertTrue(ship.get(ShipStat.ENERGY_LEFT) > 0);
		assertTrue(ship.get(ShipStat.SPEED) > 0);
		assertFalse(ship.isDisabled());
		assertEquals(36, ship.getGraphics().spin.length);
		for (int i = 0; i < 36; i++) {
			assertNotNull(ship.getGraphics().getSpinImage(i));
		}
	}

	@Test
	void railgunFiresOnceATurnWithinTheShipsEnergy() {
		Equipment railgun = Cargos.getRailgun();
		BeamWeapon w = assertInstanceOf(BeamWeapon.class, railgun.getCombatEquipment());
		assertEquals("Railgun", w.getName());
		assertTrue(w.getDamage() > 0);
		assertTrue(w.getEnergy() <= Armoury.getPlayerShip("Beagle", u).get(ShipStat.ENERGY_OUTPUT));
		assertNotNull(w.getGraphics());
	}

	@Test
	void nuclearMissileIsTheTurretsAmmunition() {
		MissileWeapon turret = assertInstanceOf(MissileWeapon.class, Cargos.getMissileTurret(u).getCombatEquipment());
		assertEquals("Missile Turret", turret.getName());
		Equipment missile = Cargos.getNuclearMissile(u);
		MissileAmmo ammo = assertInstanceOf(MissileAmmo.class, missile.getCombatEquipment());
		assertEquals(turret.getName(), ammo.getLauncherName());
		assertEquals(missile.getName(), ammo.getName());
		assertTrue(ammo.getDamage() > 0 && ammo.getSpeed() > 0 && ammo.getRange() > 0);

		CombatShip launched = turret.createMissile(Armoury.getPlayerShip("Beagle", u), ammo);
		assertEquals(ammo.getDamage(), launched.get(ShipStat.MISSILE_DAMAGE));
		assertNotNull(launched.getGraphics().getSpinImage(0));
		assertEquals(16, launched.getGraphics().spinSize);
	}
}
