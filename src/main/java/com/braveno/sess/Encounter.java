package com.braveno.sess;

import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.strategyai.AISettings;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Base of every encounter: a piece of story run on the encounter thread, told through messages and
 * choices. Encounters of the random tables are created by reflection through a constructor that
 * takes only the Universe.
 */
public abstract class Encounter {
	/**
	 * State key of the hidden goodness total, an Integer that goodness() adds to.
	 */
	public static final String GOODNESS = "goodness";

	private final Universe universe;
	private final String name;
	private final int priority;
	/**
	 * Volatile, so a kill() is seen by any thread that calls isKilled() afterwards.
	 */
	private volatile boolean killed;

	/**
	 * @param name the display name of the encounter
	 * @param priority 0 for ordinary encounters; a queued encounter of higher priority runs before
	 * those of lower priority
	 */
	public Encounter(Universe u, String name, int priority) {
		this.universe = u;
		this.name = name;
		this.priority = priority;
	}

	/**
	 * The body of the encounter, run on the encounter thread.
	 */
	public abstract void run() throws InterruptedException;

	int getPriority() { return priority; }

	/**
	 * Whether kill() was called.
	 */
	boolean isKilled() { return killed; }

	@Override
	public String toString() {
		return name;
	}

	public Universe getUniverse() {
		return universe;
	}

	public Map<String, Object> getState() {
		return universe.getState();
	}

	public Random getRandom() {
		return universe.getRandom();
	}

	public Spaceship myShip() {
		return universe.myShip();
	}

	public Star myStar() {
		return universe.myStar();
	}

	/**
	 * Route finding over the stars of this universe.
	 */
	public Navigation navigation() {
		// A new Navigation on each call; nothing is cached between calls.
		return new Navigation(universe);
	}

	/**
	 * The Fleet HQ organisation from the state, or null when the state has none.
	 */
	public Fleet fleet() {
		// The cast throws ClassCastException if something other than a Fleet is stored under
		// "Fleet HQ".
		return (Fleet) getState().get("Fleet HQ");
	}

	/**
	 * The crew member with the captain property, or null.
	 */
	public CrewMember captain() {
		// getCurrent returns a copy, so changes to the crew while looping do not disturb the loop.
		for (CrewMember cm : myShip().crew.getCurrent()) {
			if (cm.properties.contains(CrewMember.IS_CAPTAIN)) { return cm; }
		}
		return null;
	}

	/**
	 * The form of address for the captain, "Sir" or its counterpart.
	 */
	public String Sir() {
		CrewMember c = captain();
		// sel takes one form per gender, in the order used throughout this class: the forms for
		// he, she, it and they.
		return c == null ? "Captain" : c.getGender().sel("Sir", "Ma'am", "Captain", "Captain");
	}

	public String shipName() {
		return myShip().getName();
	}

	/**
	 * Shows the text and waits for the player to go on.
	 */
	public void message(String text) throws InterruptedException {
		message(text, null);
	}

	/**
	 * Shows the text with a picture (null for none) and waits for the player to go on.
	 */
	public void message(String text, BufferedImage picture) throws InterruptedException {
		// The player's choice is ignored, since OK is the only option.
		universe.interact(new Interaction(text, picture, new String[] { "OK" }));
	}

	/**
	 * Shows the text with the options and returns the option the player chose. Blocks the
	 * encounter thread until then.
	 */
	public String interact(String text, String... options) throws InterruptedException {
		// The options are cloned so that later changes to the caller's array do not reach the
		// interaction.
		return universe.interact(new Interaction(text, null, options.clone()));
	}

	/**
	 * Plays a short piece of sound, if there is one under this name.
	 */
	public void jingle(String name) {
		universe.play(name);
	}

	/**
	 * The first crew member with the property, or null when none has it. The captain counts only
	 * with includeCaptain.
	 */
	public CrewMember getCrewWithProperty(String property, boolean includeCaptain) {
		for (CrewMember cm : myShip().crew.getCurrent()) {
			if (!includeCaptain && cm.properties.contains(CrewMember.IS_CAPTAIN)) { continue; }
			if (cm.properties.contains(property)) { return cm; }
		}
		return null;
	}

	/**
	 * A random crew member other than the captain and the ones given (nulls among them are
	 * ignored). The captain is returned only when nobody else is left, and null when not even
	 * the captain is.
	 */
	public CrewMember randomCrew(CrewMember... excluded) {
		ArrayList<CrewMember> candidates = new ArrayList<CrewMember>(myShip().crew.getCurrent());
		if (excluded != null) {
			for (CrewMember cm : excluded) { candidates.remove(cm); }
		}
		CrewMember c = captain();
		// The captain stays a candidate only when it is the sole one left. With the captain and
		// one excluded member aboard, the captain is returned; with no captain, remove(null)
		// leaves the list as it is.
		if (candidates.size() > 1 || c == null) { candidates.remove(c); }
		if (candidates.isEmpty()) { return null; }
		return candidates.get(getRandom().nextInt(candidates.size()));
	}

	public void changeCrewHappiness(int delta, String reason) {
		for (CrewMember cm : myShip().crew.getCurrent()) { cm.changeHappiness(delta, reason); }
	}

	public void changeCrewViolence(int delta) {
		for (CrewMember cm : myShip().crew.getCurrent()) { cm.changeViolence(delta); }
	}

	public void changeRespect(Collection<CrewMember> crew, int delta, String reason) {
		for (CrewMember cm : crew) { cm.changeRespect(delta, reason); }
	}

	public void changeScore(String category, int delta) {
		universe.getScores().changeScore(category, delta);
	}

	/**
	 * Adds to the hidden total of how good the player's choices were, kept in the state under
	 * GOODNESS.
	 */
	public void goodness(int delta) {
		synchronized (getState()) {
			Object g = getState().get(GOODNESS);
			// A missing or non-Integer value counts as 0. Locking the state map keeps two
			// goodness() calls from losing an update, but only against writers that also lock it.
			getState().put(GOODNESS, (g instanceof Integer ? (Integer) g : 0) + delta);
		}
	}

	/**
	 * Picks one of the values by the game's difficulty level, given in the order of the
	 * DifficultyLevel constants: easy, normal, hard, challenging.
	 */
	public Integer diff(int easy, int normal, int hard, int challenging) {
		// NORMAL, and any level not listed, takes the default branch.
		switch (universe.difficultyLevel) {
			case EASY: return easy;
			case HARD: return hard;
			case CHALLENGING: return challenging;
			default: return normal;
		}
	}

	/**
	 * Marks the encounter as finished for good: a star or ship does not offer it again, and its
	 * class is no longer picked from the in-flight and sub-encounter tables. The running encounter
	 * itself goes on.
	 */
	public void kill() {
		killed = true;
		// The flag is set before the encounters are told, so isKilled() is already true while they
		// handle it.
		universe.getEncounters().killed(this);
	}

	/**
	 * Ends the game with a score, on the next render tick.
	 */
	public void quitGame() {
		universe.quitGame(true);
	}

	/** The player's ship is lost: the game ends, with the loss in its score. */
	public void loseShip() {
		// The loss is scored under "Lost ship" before the game is ended.
		changeScore("Lost ship", -300);
		quitGame();
	}

	/**
	 * After a battle: a destroyed ship ends the game; a ship that left it shows the message and,
	 * with leaveTheStar, flees on. True in both cases, when the encounter has no more to do.
	 */
	public boolean lostOrFled(String fledMessage, boolean leaveTheStar) throws InterruptedException {
		// The loss is checked before the presence, so a destroyed ship counts as lost, never as
		// fled.
		CombatShip me = myShip().getDirtyCombatShip();
		if (!me.isAlive()) {
			loseShip();
			return true;
		}
		if (!me.get(ShipStat.IS_PRESENT)) {
			message(fledMessage);
			if (leaveTheStar) { myShip().getController().setFleeing(true); }
			return true;
		}
		return false;
	}

	/**
	 * Runs a battle against the enemies and returns the crew lost in it.
	 */
	public List<CrewMember> runCombat(String enemyName, AISettings enemySettings, boolean enemyStarts,
			CombatPlot surrenderPlot, CombatShip... enemies) throws InterruptedException {
		return game().runCombat(enemyName, enemySettings, enemyStarts, surrenderPlot, enemies);
	}

	/**
	 * Runs a battle between the player's side (the player's ship and the allies) and the enemies,
	 * and returns the crew lost in it. The plots run during the battle; the surrender plot runs
	 * when surrender is allowed and the enemies give up. distance -1 keeps the default.
	 */
	public List<CrewMember> runCombat(String enemyName, AISettings enemySettings, boolean enemyStarts,
			CombatPlot surrenderPlot, CombatPlot[] plots, CombatShip[] enemies, AISettings allySettings,
			CombatShip[] allies, int distance) throws InterruptedException {
		return game().runCombat(enemyName, enemySettings, enemyStarts, surrenderPlot, plots, enemies, allySettings, allies, distance);
	}

	private SEGame game() {
		// Combat needs a running game; without one this throws instead of returning null.
		if (universe.getGame() == null) { throw new IllegalStateException("No game to run a combat in"); }
		return universe.getGame();
	}

	public static String they(CrewMember cm) {
		return cm.getGender().sel("he", "she", "it", "they");
	}

	public static String them(CrewMember cm) {
		return cm.getGender().sel("him", "her", "it", "them");
	}

	public static String their(CrewMember cm) {
		return cm.getGender().sel("his", "her", "its", "their");
	}

	public static String They(CrewMember cm) {
		return capitalise(they(cm));
	}

	public static String Their(CrewMember cm) {
		return capitalise(their(cm));
	}

	private static String capitalise(String s) {
		// s must not be empty. All the pronoun forms passed here have at least one letter.
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
