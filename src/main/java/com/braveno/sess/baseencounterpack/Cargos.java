package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Cargo;
import com.braveno.sess.Equipment;
import com.braveno.sess.Universe;
import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.equipment.MissileWeapon;
import com.braveno.sess.gui.ShipGraphics;
import com.braveno.sess.gui.combat.WeaponGraphics;

import java.awt.Color;

/**
 * Makes the cargo and equipment items of the base pack.
 */
public class Cargos {
	/**
	 * Nuclear missiles find their launcher by this name, so it must match the turret's.
	 */
	private static final String MISSILE_TURRET = "Missile Turret";

	/**
	 * One slug a turn, 14 damage before the roll: about a shield's worth. Its shot is fast but
	 * not light-fast, so it is accurate up close and poor at the starting distance.
	 */
	public static Equipment getRailgun() {
		// Damage 14 against the laser's 10 is paid for with a FAST rather than LIGHT_SPEED shot.
		// Energy 6 and reload 1 are the same as the laser's, so the two draw 12 energy in a turn
		// when both fire.
		BeamWeapon railgun = new BeamWeapon(
			"Railgun",
			14, // damage
			10, // aim
			CombatRules.ShotSpeed.FAST,
			1, // shots
			0, // shot interval
			6, // energy
			1, // reload: once a turn
			new WeaponGraphics.BeamWeaponGraphics(new Color(170, 200, 255), 2, 20, "railgun")
		);
		Equipment e = new Equipment("Railgun",
			"A magnetic accelerator that throws tungsten slugs at whatever is in front of it. Cheap, "
			+ "reliable and not at all subtle.",
			railgun);
		e.setPlural("Railguns");
		return e;
	}

	/**
	 * Launches one missile every other turn. It uses no energy, but it needs missiles.
	 */
	public static Equipment getMissileTurret(Universe u) {
		// The weapon name comes from MISSILE_TURRET, not a literal, so it stays equal to the
		// launcher name that getNuclearMissile gives its ammo. The 2 makes it launch every other
		// turn.
		Equipment e = new Equipment(MISSILE_TURRET,
			"A turret that launches missiles at other ships. The missiles are not included.",
			new MissileWeapon(MISSILE_TURRET, 2));
		e.setPlural("Missile Turrets");
		return e;
	}

	/**
	 * One nuclear missile, the ammunition of the missile turret. It is equipment, so that in
	 * combat it sits on the combat ship beside the turret that launches it.
	 */
	public static Equipment getNuclearMissile(Universe u) {
		// Tied to its launcher by MISSILE_TURRET. The graphics are built from the universe's
		// media, which is why this factory takes u.
		MissileAmmo missile = new MissileAmmo(
			"Nuclear Missile",
			MISSILE_TURRET,
			new ShipGraphics("Nuclear Missile", u.getMedia()),
			40, // damage: more than a full set of shields
			12, // speed
			20, // computer security
			5 // range: turns of fuel
		);
		Equipment e = new Equipment("Nuclear Missile",
			"A self-guided missile with a small nuclear warhead. It should be pointed away from the "
			+ "ship before use.",
			missile);
		e.setPlural("Nuclear Missiles");
		return e;
	}

	/**
	 * One bucket of space gold.
	 */
	public static Cargo getGold() {
		// GloptianCruiser checks for, and takes, gold by the name "Space Gold". Renaming it here
		// hides the gift option there and leaves the tribute with nothing to take.
		return new Cargo("Space Gold",
			"A bucket of space gold. Nobody is quite sure what it is for, but everyone agrees that "
			+ "it is valuable.");
	}

	/**
	 * A laser that hits at the speed of light, 10 damage a shot, once a turn. Beside the railgun it
	 * draws more energy than the ship makes in a turn, so the two fire together only from stored
	 * energy.
	 */
	public static Equipment getLaserTurret() {
		// Like the railgun in aim, energy and reload. It gives up 4 damage for a shot at light
		// speed.
		BeamWeapon laser = new BeamWeapon(
			"Laser Turret",
			10, // damage
			10, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			1, // shots
			0, // shot interval
			6, // energy
			1, // reload: once a turn
			new WeaponGraphics.BeamWeaponGraphics(new Color(255, 80, 80), 2, 24, null)
		);
		Equipment e = new Equipment("Laser Turret",
			"A self-contained laser turret of unknown make. It hits whatever it is pointed at, instantly, "
			+ "and it has stopped deciding for itself what that should be.",
			laser);
		e.setPlural("Laser Turrets");
		return e;
	}

	/**
	 * A shard cut from the space crystal.
	 */
	public static Cargo getCrystalShard() {
		Cargo c = new Cargo("Space Crystal Shard",
			"A shard of flawless crystal as long as your arm. It hums quietly to itself, a little off "
			+ "key.");
		c.setPlural("Space Crystal Shards");
		return c;
	}

	/**
	 * A space kitten: fluffy, six-legged and happy in vacuum.
	 */
	public static Cargo getSpaceKitten() {
		Cargo c = new Cargo("Space Kitten",
			"Fluffy, big-eyed and six-legged. Purrs by radio, sleeps on the reactor housing, and is "
			+ "officially cargo, whatever the crew say.");
		c.setPlural("Space Kittens");
		return c;
	}

	/**
	 * A jar of the Farullopian Dish of Honour, given to guests to take home.
	 */
	public static Cargo getFarullopianJelly() {
		Cargo c = new Cargo("Farullopian Jelly",
			"A jar of quivering blue jelly that hums faintly to itself. A great delicacy among the "
			+ "Farullopians. Nobody on board has offered to open it.");
		c.setPlural("Jars of Farullopian Jelly");
		return c;
	}

	/**
	 * A furry, six-legged toy from a time capsule that sings when squeezed.
	 */
	public static Cargo getSingingToy() {
		Cargo c = new Cargo("Singing Toy",
			"A small furry creature with six legs and a button nose, made for a child of a vanished "
			+ "species. It sings a short, cheerful song when squeezed, and sometimes when not.");
		c.setPlural("Singing Toys");
		return c;
	}

	/**
	 * Four hundred discs of an alien soap opera from a time capsule.
	 */
	public static Cargo getAlienVideoDiscs() {
		return new Cargo("Alien Video Discs",
			"Four hundred discs of an alien soap opera, carefully labelled. Of great interest to "
			+ "linguists, and of some interest to the crew, who would like to know how it ends.");
	}

	/**
	 * A heavy bolt every other turn, 22 damage before the roll: more than a railgun slug, at
	 * light speed. It eats 12 energy a shot, so it rarely fires in the same turn as another gun.
	 */
	public static Equipment getPlasmaLaser() {
		// Averaged over its two-turn reload, this is 11 damage and 6 energy a turn. That matches
		// one railgun's energy draw, for a shot that cannot be outrun.
		BeamWeapon plasmaLaser = new BeamWeapon(
			"Plasma Laser",
			22, // damage
			10, // aim
			CombatRules.ShotSpeed.LIGHT_SPEED,
			1, // shots
			0, // shot interval
			12, // energy
			2, // reload: every other turn
			new WeaponGraphics.BeamWeaponGraphics(new Color(255, 90, 220), 4, new Color(120, 30, 160), 9, 30, true, 0.3f, null)
		);
		Equipment e = new Equipment("Plasma Laser",
			"A ship's gun that fires bolts of superheated plasma. It hits very hard, and it drinks "
			+ "power like nothing else aboard.",
			plasmaLaser);
		e.setPlural("Plasma Lasers");
		return e;
	}

	/**
	 * The humming device from the ruins. It does nothing that anyone can tell.
	 */
	public static Cargo getAlienDevice() {
		return new Cargo("Alien Device",
			"A suitcase-sized device of alien make. It hums, and lights crawl across its surface. "
			+ "Nobody knows what it does, and nobody wants to be the one to find out.");
	}

	/**
	 * The Gloptian assassin caught aboard, held in the cargo hold as a prisoner.
	 */
	public static Cargo getGloptianAssassin() {
		Cargo c = new Cargo("Gloptian Assassin",
			"A Gloptian about the size of a large dog, and rather damp, caught on its way to Major "
			+ "Invernesse's cabin. It carries the seal of Brood Lord Esk, and sulks with all of its limbs.");
		c.setIsPerson(true);
		return c;
	}

	/**
	 * A crate of crystal data discs from the ruins.
	 */
	public static Cargo getDataDiscs() {
		return new Cargo("Data Discs",
			"A crate of crystal discs from a dead city, packed in a great deal of padding. There is "
			+ "data on them. What it says is anyone's guess.");
	}

	/**
	 * A jar of Xiri-Xiri sauce.
	 */
	public static Cargo getXiriXiriSauce() {
		Cargo c = new Cargo("Xiri-Xiri Sauce",
			"A jar of dark red sauce, thousands of years old and still perfectly good. Those who have "
			+ "tasted it speak of little else.");
		c.setPlural("Jars of Xiri-Xiri Sauce");
		return c;
	}
}
