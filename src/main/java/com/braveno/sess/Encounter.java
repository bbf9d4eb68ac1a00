package com.braveno.sess;

import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.strategyai.AISettings;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Map;
import java.util.Random;

/**
 * Base of every encounter: a piece of story run on the encounter thread, told through messages and
 * choices. Encounters of the random tables are created by reflection through a constructor that
 * takes only the Universe.
 */
public abstract class Encounter {
	private final Universe universe;
	private final String name;
	private final int priority;

	/**
	 * @param name the display name of the encounter
	 * @param priority 0 for ordinary encounters; its meaning is given by the encounter machinery
	 */
	public Encounter(Universe u, String name, int priority) {
		this.universe = u;
		this.name = name;
		this.priority = priority;
	}

	/**
	 * The body of the encounter, run on the encounter thread.
	 */
	public abstract void r() throws InterruptedException;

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

	public Navigation navigation() {
		// Filled by a later issue: the navigation data of the player's ship.
		return null;
	}

	public Fleet fleet() {
		// Filled by a later issue: the Fleet HQ organisation from the state.
		return null;
	}

	public CrewMember captain() {
		// Filled by a later issue: the captain of the player's ship.
		return null;
	}

	/**
	 * The form of address for the captain, "Sir" or its counterpart.
	 */
	public String Sir() {
		// Filled by a later issue: the address matching the captain's gender.
		return null;
	}

	public String shipName() {
		// Filled by a later issue: the name of the player's ship.
		return null;
	}

	/**
	 * Shows the text and waits for the player to go on.
	 */
	public void message(String text) throws InterruptedException {
		// Filled by a later issue: shows the text as an interaction and waits.
	}

	/**
	 * Shows the text with a picture and waits for the player to go on.
	 */
	public void message(String text, BufferedImage picture) throws InterruptedException {
		// Filled by a later issue: shows the text and picture as an interaction and waits.
	}

	/**
	 * Shows the text with the options and returns the option the player chose.
	 */
	public String interact(String text, String... options) throws InterruptedException {
		// Filled by a later issue: shows the interaction and waits for the player's choice.
		return null;
	}

	/**
	 * Plays a short piece of music.
	 */
	public void jingle(String name) {
		// Filled by a later issue: plays the named jingle.
	}

	/**
	 * A crew member with the given property, or null when none has it.
	 */
	public CrewMember getCrewWithProperty(String property, boolean includeCaptain) {
		// Filled by a later issue: finds a crew member with the property.
		return null;
	}

	/**
	 * A random crew member other than the one given.
	 */
	public CrewMember randomCrew(CrewMember except) {
		// Filled by a later issue: picks a random crew member, leaving out the one given.
		return null;
	}

	public void changeCrewHappiness(int delta, String reason) {
		// Filled by a later issue: changes the happiness of every crew member.
	}

	public void changeCrewViolence(int delta) {
		// Filled by a later issue: changes the violence of every crew member.
	}

	public void changeRespect(Collection<CrewMember> crew, int delta, String reason) {
		// Filled by a later issue: changes the respect of each crew member given.
	}

	public void changeScore(String category, int delta) {
		// Filled by a later issue: adds to the player's score in the category.
	}

	/**
	 * Records how good the player's choice was.
	 */
	public void goodness(int delta) {
		// Filled by a later issue: adds to the goodness of the player's choices.
	}

	/**
	 * Picks one of the values by the game's difficulty level.
	 */
	public Integer diff(int a, int b, int c, int d) {
		// Filled by a later issue: returns the value for the current difficulty level.
		return null;
	}

	/**
	 * Ends this encounter, so it does not run again.
	 */
	public void kill() {
		// Filled by a later issue: marks the encounter as finished for good.
	}

	/**
	 * Ends the game.
	 */
	public void quitGame() {
		// Filled by a later issue: ends the game.
	}

	/**
	 * Runs a battle between the player's side (the player's ship and the allies) and the enemies,
	 * and returns when it is over. The plots run during the battle; the surrender plot runs when
	 * surrender is allowed and the enemies give up.
	 */
	public void runCombat(String enemyName, AISettings enemySettings, boolean surrenderAllowed,
			CombatPlot surrenderPlot, CombatPlot[] plots, CombatShip[] enemies, AISettings allySettings,
			CombatShip[] allies, int distance) throws InterruptedException {
		// Filled by a later issue: sets up and runs the combat.
	}

	public static String they(CrewMember cm) {
		// Filled by a later issue: the subject pronoun for the crew member's gender.
		return null;
	}

	public static String them(CrewMember cm) {
		// Filled by a later issue: the object pronoun for the crew member's gender.
		return null;
	}

	public static String their(CrewMember cm) {
		// Filled by a later issue: the possessive for the crew member's gender.
		return null;
	}

	public static String They(CrewMember cm) {
		// Filled by a later issue: the capitalised subject pronoun.
		return null;
	}

	public static String Their(CrewMember cm) {
		// Filled by a later issue: the capitalised possessive.
		return null;
	}
}
