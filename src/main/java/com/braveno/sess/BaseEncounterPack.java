/*
 * Supplies one encounter pack to the game: tables that map encounter and sub-encounter classes to
 * integer values, the starting world state, and one spaceship with its encounter. Each table
 * method builds a new HashMap on every call, so each caller gets its own map to change. The Zrapta
 * ship is created lazily through getZrapta and then reused, so getSpaceships and
 * getSpaceshipEncounters hand out the same object. The organisation name constants double as keys
 * into the initial state map.
 */
package com.braveno.sess;

import com.braveno.sess.baseencounterpack.AbandonedColony;
import com.braveno.sess.baseencounterpack.AssassinBot;
import com.braveno.sess.baseencounterpack.Asteroids;
import com.braveno.sess.baseencounterpack.Biospheres;
import com.braveno.sess.baseencounterpack.ColonisablePlanet;
import com.braveno.sess.baseencounterpack.CommSat;
import com.braveno.sess.baseencounterpack.Drones;
import com.braveno.sess.baseencounterpack.Farullopians;
import com.braveno.sess.baseencounterpack.GloptianCruiser;
import com.braveno.sess.baseencounterpack.GoldenTunnels;
import com.braveno.sess.baseencounterpack.HyperspaceSweepRadar;
import com.braveno.sess.baseencounterpack.InvernesseAssassination;
import com.braveno.sess.baseencounterpack.LaserTurret;
import com.braveno.sess.baseencounterpack.MajorInvernesseTransport;
import com.braveno.sess.baseencounterpack.MiningColony;
import com.braveno.sess.baseencounterpack.MissileLauncherTurret;
import com.braveno.sess.baseencounterpack.NemanRefinery;
import com.braveno.sess.baseencounterpack.NielsensAsteroid;
import com.braveno.sess.baseencounterpack.OskolebCourt1;
import com.braveno.sess.baseencounterpack.OskolebCourt2;
import com.braveno.sess.baseencounterpack.PanOptaColony;
import com.braveno.sess.baseencounterpack.PhoreanHomeworld;
import com.braveno.sess.baseencounterpack.Pirate;
import com.braveno.sess.baseencounterpack.PlasmaLaser;
import com.braveno.sess.baseencounterpack.PodWorld;
import com.braveno.sess.baseencounterpack.PrayerMonkeys;
import com.braveno.sess.baseencounterpack.Quarthosians;
import com.braveno.sess.baseencounterpack.SolarPatterns;
import com.braveno.sess.baseencounterpack.SpaceCrystal;
import com.braveno.sess.baseencounterpack.SpaceKittens;
import com.braveno.sess.baseencounterpack.StrandedNereidShip;
import com.braveno.sess.baseencounterpack.WeWantShoreLeave;
import com.braveno.sess.baseencounterpack.Zrapta;
import com.braveno.sess.baseencounterpack.Zwickenberg;
import com.braveno.sess.baseencounterpack.nemancolony.NemanColony;
import com.braveno.sess.baseencounterpack.nemancolony.ThellurmAttack;
import com.braveno.sess.baseencounterpack.ruins.AlienDevice;
import com.braveno.sess.baseencounterpack.ruins.DataDiscs;
import com.braveno.sess.baseencounterpack.ruins.Fuel;
import com.braveno.sess.baseencounterpack.ruins.MissileTurret;
import com.braveno.sess.baseencounterpack.ruins.Ruins;
import com.braveno.sess.baseencounterpack.ruins.SpaceGold;
import com.braveno.sess.baseencounterpack.ruins.XiriXiriSauce;
import com.braveno.sess.baseencounterpack.timecapsule.Bomb;
import com.braveno.sess.baseencounterpack.timecapsule.Empty;
import com.braveno.sess.baseencounterpack.timecapsule.TimeCapsule;
import com.braveno.sess.baseencounterpack.timecapsule.Toy;
import com.braveno.sess.baseencounterpack.timecapsule.VRSim;
import com.braveno.sess.baseencounterpack.timecapsule.VideoDiscs;
import com.braveno.sess.subencounters.DoNothing;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BaseEncounterPack implements EncounterPack {
	/**
	 * Public so other code can find these organisations in the map built by getInitialState, where
	 * each name is the key.
	 */
	public static final String ZANGROLIANS = "Zangrolians", NEMANS = "Nemans", THELLURM = "Thellurm";
	/**
	 * Each name becomes its own Organisation entry in the initial state, and all three are created
	 * with the value 5.
	 */
	public static final String[] GLOPTIANS = new String[] { "Brood Lord Zorflan", "Brood Lord Esk", "Limb Dame Asericc" };

	/**
	 * Builds 33 entries, one per encounter class, with values ranging from 250 for SpaceKittens up
	 * to 2000. The result is a HashMap, so no iteration order can be relied on.
	 */
	@Override
	public Map<Class<? extends Encounter>, Integer> getRandomEncounters() {
		HashMap<Class<? extends Encounter>, Integer> randomEncounters = new HashMap<>();
		randomEncounters.put(ColonisablePlanet.class, 1000);
		randomEncounters.put(NemanColony.class, 2000);
		randomEncounters.put(MiningColony.class, 1000);
		randomEncounters.put(PrayerMonkeys.class, 2000);
		randomEncounters.put(OskolebCourt2.class, 1000);
		randomEncounters.put(OskolebCourt1.class, 1000);
		randomEncounters.put(AssassinBot.class, 2000);
		randomEncounters.put(Pirate.class, 1000);
		randomEncounters.put(Drones.class, 1000);
		randomEncounters.put(NielsensAsteroid.class, 2000);
		randomEncounters.put(PodWorld.class, 500);
		randomEncounters.put(LaserTurret.class, 500);
		randomEncounters.put(Asteroids.class, 500);
		randomEncounters.put(Biospheres.class, 500);
		randomEncounters.put(SpaceCrystal.class, 500);
		randomEncounters.put(SpaceKittens.class, 250);
		randomEncounters.put(CommSat.class, 1000);
		randomEncounters.put(GloptianCruiser.class, 2000);
		randomEncounters.put(GoldenTunnels.class, 2000);
		randomEncounters.put(Ruins.class, 2000);
		randomEncounters.put(PlasmaLaser.class, 500);
		randomEncounters.put(MissileLauncherTurret.class, 500);
		randomEncounters.put(Zwickenberg.class, 2000);
		randomEncounters.put(Quarthosians.class, 500);
		randomEncounters.put(SolarPatterns.class, 500);
		randomEncounters.put(HyperspaceSweepRadar.class, 1000);
		randomEncounters.put(PhoreanHomeworld.class, 500);
		randomEncounters.put(StrandedNereidShip.class, 1000);
		randomEncounters.put(NemanRefinery.class, 1000);
		randomEncounters.put(Farullopians.class, 1000);
		randomEncounters.put(PanOptaColony.class, 1000);
		randomEncounters.put(TimeCapsule.class, 2000);
		randomEncounters.put(AbandonedColony.class, 500);
		return randomEncounters;
	}

	/**
	 * A table kept apart from the random one, with five entries. MajorInvernesseTransport's 2200
	 * is more than the other four combined (100 + 100 + 350 + 400 = 950). MutinyEncounter and
	 * ThereThere have no import, so they belong to this package.
	 */
	@Override
	public Map<Class<? extends Encounter>, Integer> getInFlightEncounters() {
		HashMap<Class<? extends Encounter>, Integer> encounters = new HashMap<>();
		encounters.put(MajorInvernesseTransport.class, 2200);
		encounters.put(InvernesseAssassination.class, 100);
		encounters.put(WeWantShoreLeave.class, 100);
		encounters.put(MutinyEncounter.class, 350);
		encounters.put(ThereThere.class, 400);
		return encounters;
	}

	/**
	 * Yields seven entries: the three Gloptian organisations, Zangrolians, Nemans and Thellurm
	 * under their constant names, and a Fleet under the key "Fleet HQ". The names must stay
	 * distinct, or a later put replaces an earlier entry.
	 */
	@Override
	public Map<String, Object> getInitialState() {
		HashMap<String, Object> state = new HashMap<>();
		for (String gloptian : GLOPTIANS) {
			state.put(gloptian, new Organisation(gloptian, 5, false));
		}
		state.put(ZANGROLIANS, new Organisation(ZANGROLIANS, 10, false));
		state.put(NEMANS, new Organisation(NEMANS, 15, false));
		state.put(THELLURM, new Organisation(THELLURM, 5, false));
		state.put("Fleet HQ", new Fleet());
		return state;
	}
	
	/**
	 * Cache filled by getZrapta; it stays null until the first call that needs the ship.
	 */
	private Spaceship zrapta;

	/**
	 * The ship from getZrapta is used both as the key and to build the Zrapta.MyEncounter, so this
	 * key is the same object that getSpaceships returns.
	 */
	@Override
	public Map<Spaceship, Encounter> getSpaceshipEncounters(Universe u) {
		HashMap<Spaceship, Encounter> shipEncounters = new HashMap<>();
		shipEncounters.put(getZrapta(u), new Zrapta.MyEncounter(u, getZrapta(u)));
		return shipEncounters;
	}

	@Override
	public Collection<Spaceship> getSpaceships(Universe u) {
		ArrayList<Spaceship> spaceships = new ArrayList<>();
		spaceships.add(getZrapta(u));
		return spaceships;
	}
	
	/**
	 * Groups the sub-encounter tables under the Type constants declared by NemanColony, Ruins and
	 * TimeCapsule, with one map for each type.
	 */
	@Override
	public Map<SubEncounterManager.Type, Map<Class<? extends SubEncounter>, Integer>> getSubEncounters() {
		HashMap<SubEncounterManager.Type, Map<Class<? extends SubEncounter>, Integer>> ses = new HashMap<>();
		
		HashMap<Class<? extends SubEncounter>, Integer> immediate = new HashMap<>();
		immediate.put(DoNothing.class, 2000);
		// At 1000000 against 2000, ThellurmAttack's value is 500 times that of DoNothing.
		immediate.put(ThellurmAttack.class, 1000000);
		ses.put(NemanColony.IMMEDIATE, immediate);
		
		HashMap<Class<? extends SubEncounter>, Integer> finds = new HashMap<>();
		finds.put(AlienDevice.class, 500);
		finds.put(DataDiscs.class, 1000);
		finds.put(Fuel.class, 1000);
		// Fully qualified because the simple names LaserTurret and PlasmaLaser are already
		// imported from baseencounterpack; these are the ruins versions.
		finds.put(com.braveno.sess.baseencounterpack.ruins.LaserTurret.class, 1000);
		finds.put(MissileTurret.class, 1000);
		finds.put(com.braveno.sess.baseencounterpack.ruins.PlasmaLaser.class, 500);
		finds.put(SpaceGold.class, 2000);
		finds.put(XiriXiriSauce.class, 2000);
		ses.put(Ruins.FINDS, finds);
		
		HashMap<Class<? extends SubEncounter>, Integer> contents = new HashMap<>();
		contents.put(Bomb.class, 1000);
		contents.put(Empty.class, 1000);
		contents.put(Toy.class, 1000);
		contents.put(VRSim.class, 2000);
		contents.put(VideoDiscs.class, 1000);
		ses.put(TimeCapsule.CONTENTS, contents);
		
		return ses;
	}
	
	/**
	 * Creates the ship only on the first call. Later calls return the cached ship whatever
	 * Universe is passed, so the ship stays tied to the Universe given on that first call.
	 */
	private Spaceship getZrapta(Universe u) {
		if (zrapta == null) {
			zrapta = Zrapta.get(u);
		}
		return zrapta;
	}
}
