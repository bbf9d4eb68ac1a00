/*
 * Bundles the knobs that steer the strategy AI. It offers named constant scales for each setting
 * and public mutable fields that default to one of them. getSettings lets a ship name map to a
 * whole separate AISettings and otherwise falls back to this instance. FleetAI reads the hacking
 * flags to answer hack questions and reports surrenderToMePlot as its own surrender plot.
 */
package com.braveno.sess.combat.strategyai;

import com.braveno.sess.CombatPlot;

import java.util.HashMap;

public class AISettings {
	// Damage-to-enemy preference
	public static final double SAME_AS_NORMAL = -777.0;
	public static final double SCARED = 0.5;
	public static final double CAUTIOUS = 1.3;
	public static final double NORMAL = 3.0;
	public static final double SLIGHTLY_AGGRESSIVE = 3.0;
	public static final double AGGRESSIVE = 7.0;
	public static final double VERY_AGGRESSIVE = 12.0;
	public static final double HOMICIDAL = 50.0;
	
	// Missile defense
	public static final double DONT_SHOOT_MISSILES = -1.0;
	/**
	 * The positive values get smaller further down the list, while DONT_SHOOT_MISSILES alone is
	 * negative.
	 */
	public static final double RARELY_SHOOT_MISSILES = 2.5;
	public static final double SHOOT_MISSILES = 1.3;
	public static final double FREQUENTLY_SHOOT_MISSILES = 0.67;
	public static final double CONSTANTLY_SHOOT_MISSILES = 0.25;
	public static final double ALMOST_ALWAYS_SHOOT_MISSILES = 0.1;
	
	// Avoiding asteroids
	public static final int IGNORE_ASTEROIDS = 1;
	public static final int MOSTLY_IGNORE_ASTEROIDS = 3;
	public static final int AVOID_ASTEROIDS = 7;
	public static final int FEAR_ASTEROIDS = 14;
	public static final int CIRCUMNAVIGATE_ASTEROIDS = 28;
	
	// Getting de-occluded
	public static final int KEEP_ON_DE_OCCLUDING = Integer.MAX_VALUE / 4;
	public static final int QUICKLY_STOP_DE_OCCLUDING = 2;
	public static final int EVENTUALLY_STOP_DE_OCCLUDING = 4;
	public static final int SLOWLY_STOP_DE_OCCLUDING = 7;
	
	// Target preference
	public static final double DONT_PREFER_CURRENT_TARGET = 1.0;
	public static final double PREFER_CURRENT_TARGET = 0.7;
	public static final double FIXATE_ON_TARGET = 0.4;
	
	// Optimism
	public static final double PESSIMISTIC = -0.3;
	public static final double SANE = 0.0;
	public static final double SLIGHTLY_OPTIMISTIC = 0.10;
	public static final double OPTIMISTIC = 0.25;
	public static final double VERY_OPTIMISTIC = 0.60;
	
	// Whether to run away, hide, or disable.
	public boolean flee = false;
	public boolean hide = true;
	public boolean disable = false;
	public boolean surrender = false;
	
	// Thoughtfulness
	public double dmgToEnemyPreference = NORMAL;
	public double optimism = SANE;
	public double missileShootdownThreshold = SHOOT_MISSILES;
	public boolean avoidMissiles = true;
	/**
	 * Defaults to AVOID_ASTEROIDS, which is 7, taken from the asteroid scale.
	 */
	public int damageBudget = AVOID_ASTEROIDS;
	public int deOccludeDoesNotWorkTimeout = EVENTUALLY_STOP_DE_OCCLUDING;
	public CombatPlot surrenderToMePlot = null;
	public boolean suppressTinyMoves = true;
	
	// Adaptive settings
	public double whenShotDmgToEnemyPreference = SAME_AS_NORMAL;
	public double currentTargetPreference = PREFER_CURRENT_TARGET;
	
	// Military genius settings
	public boolean useLeadShip = true;
	public boolean attacksOfOpportunity = true;
	
	// Hacking
	public boolean hacksMissiles = false;
	public boolean hacksToDestroyMissiles = false;
	public boolean hacksToRetargetMissiles = false;
	public boolean hacksShips = false;
	public boolean hacksTargetingComputer = false;
	public boolean hacksEngines = false;
	public boolean hacksShields = false;
	public boolean hacksToDestroy = false;
	public boolean hacksToDisable = false;
	
	/**
	 * Per-ship overrides keyed by ship name. Each entry is a complete AISettings object and is not
	 * merged with this one.
	 */
	public HashMap<String, AISettings> specialSettings = new HashMap<String, AISettings>();
	
	/**
	 * Returns the override for the name when one exists, otherwise this object.
	 */
	public AISettings getSettings(String shipName) {
		return specialSettings.containsKey(shipName) ? specialSettings.get(shipName) : this;
	}
}
