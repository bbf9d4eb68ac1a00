package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.equipment.MissileWeapon;
import com.braveno.sess.combat.equipment.TractorBeam;
import com.braveno.sess.gui.ShipGraphics;
import com.braveno.sess.gui.combat.WeaponGraphics;

import java.awt.Color;

/**
 * Builds the combat ships of the base pack: the player's ship and the ships met in encounters.
 */
public class Armoury {
	/**
	 * The combat ship for the player's ship of the given name: a small exploration frigate, two
	 * tiles across. Shields soak a railgun slug or two, armour blunts what gets past, and the hull
	 * lasts about two nuclear missiles. Every player ship uses the "Muon" art, whatever its name.
	 */
	public static CombatShip getPlayerShip(String name, Universe u) {
		// No weapons are fitted here, so the energy comments refer to weapons given to the ship
		// elsewhere.
		CombatShip ship = new CombatShip(
			name,
			8, // speed: the usual starting distance of 24 is closed in three turns
			2, // agility: each point of evade costs an attacker 2 points of odds
			16, // max shields
			4, // shield recharge
			16, // max armour
			0, // armour repair
			30, // max structure
			0, // structure repair
			2, // armour damage absorption
			16, // max energy: two turns of output, for a second energy weapon
			8, // energy output: one railgun shot a turn, with some to spare
			3, // size
			10, // aim
			2, // tiles across
			u.getRandom()
		);
		ship.setGraphics(new ShipGraphics("Muon", u.getMedia()));
		return ship;
	}

	/**
	 * The Thellurm mothership, a habitat taken into battle: five tiles across and barely able to
	 * move. Its shields are thick, but behind them there is no armour at all, only a thin shell
	 * of glass around the gardens where most of the Thellurm live, so whatever gets through the
	 * shields breaches it. Two lasers and the tractor beam it uses to haul cargo are all it
	 * fights with.
	 */
	public static CombatShip getThellurmArk(Universe u) {
		CombatShip ship = new CombatShip(
			"Thellurm Ark",
			2, // speed: it drifts more than it flies
			0, // agility: evading is hopeless for a ship this size
			60, // max shields: a nuclear missile and a few slugs to bring them down
			6, // shield recharge
			0, // max armour: none, it is a glass house
			0, // armour repair
			30, // max structure
			0, // structure repair
			0, // armour damage absorption
			30, // max energy
			12, // energy output: both lasers and the tractor beam each turn
			10, // size: very easy to hit
			0, // aim
			5, // tiles across
			u.getRandom()
		);
		// Each call builds a new BeamWeapon, so the Ark holds two separate lasers rather than one
		// laser given twice.
		ship.give(getHabitatLaser());
		ship.give(getHabitatLaser());
		// Energy each turn: two lasers at 4 each plus the tractor at 3 is 11, within the output of
		// 12, so the Ark can fire both and hold the beam every turn with 1 to spare.
		ship.give(new TractorBeam(
			"Cargo Tractor",
			new WeaponGraphics.BeamWeaponGraphics(new Color(120, 255, 160), 3, new Color(40, 120, 60), 7, 0, false, 0.2f, null),
			3, // energy use, every turn it is held
			12 // momentum: takes 4 speed off the player's ship, 2 off a Neman destroyer
		));
		ship.setGraphics(new ShipGraphics("Thellurm Ark", u.getMedia()));
		return ship;
	}

	/**
	 * A Thellurm Ember, named plainly so that the AI settings given for "Thellurm Ember" apply to
	 * every one of them; the number the encounter draws is not shown. A one-tile raider,
	 * fast and hard to hit, with a patched-up laser and not much to protect it.
	 */
	public static CombatShip getThellurmEmber(Universe u, int number) {
		CombatShip ship = new CombatShip(
			"Thellurm Ember",
			9, // speed
			2, // agility
			6, // max shields
			2, // shield recharge
			4, // max armour
			0, // armour repair
			14, // max structure
			0, // structure repair
			1, // armour damage absorption
			10, // max energy
			5, // energy output: one laser shot a turn
			1, // size
			0, // aim
			1, // tiles across
			u.getRandom()
		);
		// Output 5 against the laser's 4 leaves 1 a turn, so the 10 of storage fills slowly and
		// never pays for a second shot in the same turn.
		ship.give(getPatchedLaser());
		ship.setGraphics(new ShipGraphics("Thellurm Ember", u.getMedia()));
		return ship;
	}

	/**
	 * A Thellurm Phoenix; the number tells this one apart from the others. A two-tile gunship
	 * rebuilt from wrecks: a scrap cannon and a patched laser, thin shields and armour, and not
	 * quite enough power to fire both every turn.
	 */
	public static CombatShip getThellurmPhoenix(Universe u, int number) {
		CombatShip ship = new CombatShip(
			"Thellurm Phoenix",
			6, // speed
			1, // agility
			10, // max shields
			3, // shield recharge
			10, // max armour
			0, // armour repair
			22, // max structure
			0, // structure repair
			1, // armour damage absorption
			12, // max energy
			6, // energy output: the cannon every turn, the laser every other turn
			3, // size
			5, // aim
			2, // tiles across
			u.getRandom()
		);
		// The ship is built under the plain name and only then renamed with its number. The art
		// below still asks for the plain "Thellurm Phoenix".
		ship.set(ShipStat.NAME, "Thellurm Phoenix " + number);
		// Cannon 4 and laser 4 make 8 a turn against an output of 6. Firing the cannon every turn
		// leaves 2 a turn, so the laser's 4 builds up every other turn. The 12 of storage lets
		// both fire together for a few turns at the start.
		ship.give(new BeamWeapon(
			"Scrap Cannon",
			10, // damage
			10, // aim
			CombatRules.ShotSpeed.FAST,
			1, // shots
			0, // shot interval
			4, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(230, 190, 120), 2, 14, "railgun")
		));
		ship.give(getPatchedLaser());
		ship.setGraphics(new ShipGraphics("Thellurm Phoenix", u.getMedia()));
		return ship;
	}

	/**
	 * A Neman destroyer, three tiles across: solid shields and armour, a twin pulse laser every
	 * turn and a mass driver every other turn. One is a match for a Phoenix or two; two of them
	 * alone cannot beat the Thellurm fleet.
	 */
	public static CombatShip getNemanDestroyer(Universe u) {
		// Pulse laser 6 a turn plus the mass driver's 6 every other turn averages 9, inside the
		// output of 10.
		CombatShip ship = new CombatShip(
			"Neman Destroyer",
			7, // speed
			1, // agility
			20, // max shields
			4, // shield recharge
			16, // max armour
			0, // armour repair
			36, // max structure
			0, // structure repair
			2, // armour damage absorption
			20, // max energy
			10, // energy output: the pulse laser each turn, the mass driver every other turn
			5, // size
			0, // aim
			3, // tiles across
			u.getRandom()
		);
		// Two shots a turn, 5 apart, so one fire order deals up to 12 if both hit, for 6 energy.
		ship.give(new BeamWeapon(
			"Pulse Laser",
			6, // damage
			5, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			2, // shots
			5, // shot interval
			6, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(120, 170, 255), 2, 24, null)
		));
		// Reload 2 halves its energy draw to 3 a turn on average. That is what lets the output of
		// 10 carry both guns.
		ship.give(new BeamWeapon(
			"Mass Driver",
			14, // damage
			5, // aim
			CombatRules.ShotSpeed.FAST,
			1, // shots
			0, // shot interval
			6, // energy
			2, // reload: every other turn
			new WeaponGraphics.BeamWeaponGraphics(new Color(200, 220, 255), 3, 20, "railgun")
		));
		ship.setGraphics(new ShipGraphics("Neman Destroyer", u.getMedia()));
		return ship;
	}

	/**
	 * The laser of the Thellurm warships, held together with tape: weak and only just aimed.
	 */
	private static BeamWeapon getPatchedLaser() {
		return new BeamWeapon(
			"Patched Laser",
			6, // damage
			5, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			1, // shots
			0, // shot interval
			4, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(255, 120, 60), 2, 24, null)
		);
	}

	/**
	 * One of the Ark's two lasers, meant for clearing debris and just as good at shooting down
	 * missiles.
	 */
	private static BeamWeapon getHabitatLaser() {
		return new BeamWeapon(
			"Habitat Laser",
			8, // damage
			5, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			1, // shots
			0, // shot interval
			4, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(255, 230, 120), 3, 30, null)
		);
	}

	/**
	 * The pirates' Corsair, two tiles across and a little faster than the player's ship: a
	 * salvaged railgun and not quite as much of everything else, so a determined captain can beat
	 * it. Rebuilt from wrecks, it wears the Phoenix art.
	 */
	public static CombatShip getPirateCorsair(Universe u) {
		// Output 7 covers the railgun's 6 each turn with 1 left over.
		CombatShip ship = new CombatShip(
			"Corsair",
			9, // speed: outruns the player's ship, just
			2, // agility
			14, // max shields
			3, // shield recharge
			12, // max armour
			0, // armour repair
			26, // max structure
			0, // structure repair
			2, // armour damage absorption
			14, // max energy
			7, // energy output: the railgun every turn
			3, // size
			5, // aim
			2, // tiles across
			u.getRandom()
		);
		// At 12 damage against the player's 16 shields, two hits in a row get through to the
		// armour.
		ship.give(new BeamWeapon(
			"Salvaged Railgun",
			12, // damage
			5, // aim
			CombatRules.ShotSpeed.FAST,
			1, // shots
			0, // shot interval
			6, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(200, 180, 150), 2, 20, "railgun")
		));
		// The art is chosen by name, separately from the ship's name, so the Corsair uses the
		// Phoenix picture.
		ship.setGraphics(new ShipGraphics("Thellurm Phoenix", u.getMedia()));
		return ship;
	}

	/**
	 * An old security drone; the number tells this one apart from the others. One tile, quick and
	 * flimsy, with a weak laser: dangerous only in numbers.
	 */
	public static CombatShip getSecurityDrone(Universe u, int number) {
		// Output 4 exactly matches the laser's 4, so there is never spare energy to store.
		CombatShip ship = new CombatShip(
			"Security Drone",
			9, // speed
			3, // agility
			4, // max shields
			2, // shield recharge
			4, // max armour
			0, // armour repair
			10, // max structure
			0, // structure repair
			1, // armour damage absorption
			6, // max energy
			4, // energy output: one laser shot a turn
			1, // size
			5, // aim
			1, // tiles across
			u.getRandom()
		);
		// As with the Phoenix, the numbered name is set after construction; the art keeps the
		// plain Ember name.
		ship.set(ShipStat.NAME, "Security Drone " + number);
		ship.give(new BeamWeapon(
			"Drone Laser",
			5, // damage
			5, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			1, // shots
			0, // shot interval
			4, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(255, 80, 80), 1, 18, null)
		));
		ship.setGraphics(new ShipGraphics("Thellurm Ember", u.getMedia()));
		return ship;
	}

	/**
	 * The assassin bot's ship, one tile across: very fast, hard to hit and precise, with one
	 * strong laser, but it cannot take much punishment.
	 */
	public static CombatShip getAssassinBot(Universe u) {
		// Output 6 exactly matches the needle laser's 6, so one shot a turn with nothing stored.
		CombatShip ship = new CombatShip(
			"Assassin Bot",
			11, // speed
			4, // agility
			10, // max shields
			4, // shield recharge
			6, // max armour
			0, // armour repair
			16, // max structure
			0, // structure repair
			2, // armour damage absorption
			12, // max energy
			6, // energy output: the needle laser every turn
			1, // size
			10, // aim
			1, // tiles across
			u.getRandom()
		);
		ship.give(new BeamWeapon(
			"Needle Laser",
			9, // damage
			10, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			1, // shots
			0, // shot interval
			6, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(200, 80, 255), 1, 30, null)
		));
		ship.setGraphics(new ShipGraphics("Thellurm Ember", u.getMedia()));
		return ship;
	}

	/**
	 * An automated laser turret, one tile across, that cannot move at all: a light-speed laser
	 * every turn behind decent shields, and little armour. Its gun is the Laser Turret of Cargos,
	 * so a turret that is only disabled can be salvaged.
	 */
	public static CombatShip getLaserTurret(Universe u) {
		CombatShip ship = new CombatShip(
			"Laser Turret",
			0, // speed: it is bolted to its power core
			0, // agility
			20, // max shields
			4, // shield recharge
			8, // max armour
			0, // armour repair
			20, // max structure
			0, // structure repair
			1, // armour damage absorption
			12, // max energy
			6, // energy output: one laser shot a turn
			2, // size
			10, // aim
			1, // tiles across
			u.getRandom()
		);
		// The gun is taken from the cargo item, so its damage and energy are set there, not here.
		// Changing the Cargos turret also changes this ship.
		ship.give(Cargos.getLaserTurret().getCombatEquipment());
		ship.setGraphics(new ShipGraphics("Thellurm Ember", u.getMedia()));
		return ship;
	}

	/**
	 * A Gloptian brood lord's cruiser, three tiles across: more shields, armour and hull than the
	 * player's ship, a heavy cannon and a laser, but slow to turn and easy to hit.
	 */
	public static CombatShip getGloptianCruiser(Universe u) {
		// Cannon 6 a turn plus the laser's 6 every other turn averages 9, inside the output of 10.
		// The 20 of storage lets both fire for a few turns before the laser has to skip.
		CombatShip ship = new CombatShip(
			"Gloptian Cruiser",
			6, // speed
			1, // agility
			24, // max shields
			4, // shield recharge
			20, // max armour
			0, // armour repair
			36, // max structure
			0, // structure repair
			2, // armour damage absorption
			20, // max energy
			10, // energy output: the cannon every turn, the laser every other turn
			5, // size
			5, // aim
			3, // tiles across
			u.getRandom()
		);
		ship.give(new BeamWeapon(
			"Brood Cannon",
			12, // damage
			5, // aim
			CombatRules.ShotSpeed.FAST,
			1, // shots
			0, // shot interval
			6, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(160, 90, 200), 3, 18, "railgun")
		));
		ship.give(new BeamWeapon(
			"Spike Laser",
			6, // damage
			5, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			1, // shots
			0, // shot interval
			6, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(230, 120, 230), 2, 24, null)
		));
		ship.setGraphics(new ShipGraphics("Neman Destroyer", u.getMedia()));
		return ship;
	}

	/**
	 * The Zrapta, a Zangrolian freighter three tiles across, patched from several other ships:
	 * thick armour for the asteroid belts, a mining laser and a rivet gun. A fair match for the
	 * player's ship, if a slow one.
	 */
	public static CombatShip getZrapta(Universe u) {
		// Mining laser 5 a turn plus the rivet gun's 5 every other turn averages 7.5, inside the
		// output of 8.
		CombatShip ship = new CombatShip(
			"Zrapta",
			5, // speed
			1, // agility
			16, // max shields
			3, // shield recharge
			24, // max armour: built for bumping into rocks
			0, // armour repair
			32, // max structure
			0, // structure repair
			3, // armour damage absorption
			16, // max energy
			8, // energy output: the mining laser each turn, the rivet gun every other turn
			4, // size
			3, // aim
			3, // tiles across
			u.getRandom()
		);
		ship.give(new BeamWeapon(
			"Mining Laser",
			10, // damage
			3, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			1, // shots
			0, // shot interval
			5, // energy
			1, // reload
			new WeaponGraphics.BeamWeaponGraphics(new Color(255, 200, 80), 3, 28, null)
		));
		// A volley is 3 shots of 4, up to 12 damage, but with aim 0 fewer are likely to land.
		ship.give(new BeamWeapon(
			"Rivet Gun",
			4, // damage
			0, // aim
			CombatRules.ShotSpeed.FAST,
			3, // shots
			4, // shot interval
			5, // energy
			2, // reload: every other turn
			new WeaponGraphics.BeamWeaponGraphics(new Color(200, 200, 200), 2, 10, "railgun")
		));
		ship.setGraphics(new ShipGraphics("Neman Destroyer", u.getMedia()));
		return ship;
	}

	/**
	 * A missile launcher turret left in orbit by some forgotten war, two tiles across. It has no
	 * engines and no guns: only a launcher that fires one of its old missiles every other turn,
	 * and thick shields and armour around a small hull.
	 */
	public static CombatShip getMissileLauncherTurret(Universe u, int missiles) {
		CombatShip ship = new CombatShip(
			"Missile Launcher Turret",
			0, // speed: it can turn, but not move
			0, // agility
			20, // max shields
			4, // shield recharge
			12, // max armour
			0, // armour repair
			20, // max structure
			0, // structure repair
			2, // armour damage absorption
			10, // max energy
			4, // energy output: the launcher needs none
			2, // size
			0, // aim
			2, // tiles across
			u.getRandom()
		);
		// The 2 is the launcher's fire interval: one missile every other turn.
		ship.give(new MissileWeapon("Turret Launcher", 2));
		// One separate MissileAmmo is given per missile, so a count of 0 or less leaves a launcher
		// with nothing to fire.
		for (int i = 0; i < missiles; i++) {
			// The second argument repeats the launcher's name above; the two strings are kept
			// identical.
			ship.give(new MissileAmmo(
				"Old Missile",
				"Turret Launcher",
				new ShipGraphics("Nuclear Missile", u.getMedia()),
				18, // damage: about a full set of the player's shields
				10, // speed
				5, // computer security: easily hacked
				5 // range: turns of fuel
			));
		}
		// Reuses the Muon art, the same picture as the player's ship.
		ship.setGraphics(new ShipGraphics("Muon", u.getMedia()));
		return ship;
	}
}
