package com.braveno.sess;

import com.braveno.sess.addonchooser.AddonChoiceRequest;
import com.braveno.sess.combat.Planet;
import com.braveno.sess.gui.Skin;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One game: the stars, the ships, the shared state of the encounters, the score and what the
 * player is being asked at the moment.
 */
public class Universe {
	public final DifficultyLevel difficultyLevel;
	private final MissionLength missionLength;
	private final SEGame game;
	private final MediaProvider media;
	private final Random random;
	private final boolean tutorial;
	private final List<Star> stars = new ArrayList<Star>();
	private final List<Spaceship> ships = new ArrayList<Spaceship>();
	private final Map<String, Object> state = new HashMap<String, Object>();
	private final Scores scores = new Scores();
	private final EncounterStack eStack = new EncounterStack(this);
	private final Encounters encounters = new Encounters(this);
	private Spaceship currentSpaceship;
	private String playerName;
	private long currentDate;
	private boolean firstCombat = true;
	private boolean fastCombatResolution;
	/**
	 * Volatile, so a write on one thread is seen on the others.
	 */
	private volatile boolean quitting;
	/** Whether the player's ship has left home yet. */
	private boolean awayFromHome;
	private boolean giveScore;
	private volatile CrewMember currentInfoCrewMember;
	private Encounter lastTutorialEncounter;
	private final List<Message> messages = new CopyOnWriteArrayList<Message>();
	private volatile boolean helpShown;
	/**
	 * Separate locks let an addon choice and an interaction wait and be answered independently.
	 */
	private final Object choiceLock = new Object();
	private AddonChoiceRequest currentAddonChoiceRequest;
	private List<ShipAddon> choiceAnswer;
	private final Object interactionLock = new Object();
	private Interaction currentInteraction;
	private String interactionAnswer;
	private final Logger fallbackLogger = new Logger();

	public Universe(SEGame game, long seed, MissionLength missionLength, MediaProvider media, DifficultyLevel difficultyLevel) {
		this.game = game;
		this.missionLength = missionLength;
		this.media = media;
		this.difficultyLevel = difficultyLevel;
		// A seeded generator makes the same map from the same seed, provided the stars draw from
		// it in the same order.
		this.random = new Random(seed);
		this.tutorial = false;
		makeStars();
	}

	/**
	 * The tutorial universe, played on Easy.
	 */
	public Universe(SEGame game, MediaProvider media) {
		this.game = game;
		this.missionLength = MissionLength.SHORT;
		this.media = media;
		this.difficultyLevel = DifficultyLevel.EASY;
		// Unseeded: the tutorial's stars are fixed, so no map depends on it.
		this.random = new Random();
		this.tutorial = true;
		// Home, then the tutorial's course in order; Wolf 359 lies off it.
		stars.add(new Star("Sol", new Point(MAP_MARGIN * 2, MAP_HEIGHT / 2), 0, false));
		stars.add(new Star("Alpha Centauri", new Point(MAP_MARGIN * 2 + 160, MAP_HEIGHT / 2 - 60), 0, false));
		stars.add(new Star("Barnard's Star", new Point(MAP_MARGIN * 2 + 320, MAP_HEIGHT / 2 + 20), 0, false));
		stars.add(new Star("Wolf 359", new Point(MAP_MARGIN * 2 + 150, MAP_HEIGHT / 2 + 110), 0, false));
	}

	/** The map's size in map units: the area that the nebula grids cover. */
	public static final int MAP_WIDTH = NebulaGrids.COLUMNS * NebulaGrids.CELL_SIZE;
	public static final int MAP_HEIGHT = NebulaGrids.ROWS * NebulaGrids.CELL_SIZE;
	/** Travel time per render tick: a ship of speed 7 flies 2.8 map units a tick. */
	static final double TRAVEL_TIME_PER_TICK = 0.4;
	/** In-game milliseconds per render tick of travel: two hours. */
	static final long DATE_PER_TICK = 2L * 60 * 60 * 1000;
	private static final int NUM_STARS = 70;
	private static final int MAP_MARGIN = 50;
	private static final int MIN_STAR_DISTANCE = 100;
	private static final String[] NAME_STARTS = { "Al", "Bel", "Cor", "Dra", "Eri", "Fen", "Gor", "Hel", "Ix", "Jan", "Kel", "Lyr", "Mor", "Nor", "Or", "Pho", "Qua", "Ryl", "Sol", "Tau", "Ul", "Vey", "Wex", "Zan" };
	private static final String[] NAME_ENDS = { "a", "ar", "ion", "is", "on", "os", "us", "ix", "eth", "ara", "ani", "ok" };

	/**
	 * Makes the stars from the seed: home at the left edge of the map, the others scattered at a
	 * distance from each other, each with its own asteroids and planets for combat there.
	 */
	private void makeStars() {
		// Home is always star 0, at the same point as in the tutorial; checkMissionOver treats
		// stars.get(0) as home.
		stars.add(new Star("Sol", new Point(MAP_MARGIN * 2, MAP_HEIGHT / 2), 0, false));
		// Points too close to a star are drawn again; the loop ends only once 70 stars stand at
		// least 100 apart.
		while (stars.size() < NUM_STARS) {
			// nextInt excludes its bound: x runs from 50 to MAP_WIDTH - 51, and y likewise with
			// MAP_HEIGHT.
			Point p = new Point(MAP_MARGIN + random.nextInt(MAP_WIDTH - MAP_MARGIN * 2), MAP_MARGIN + random.nextInt(MAP_HEIGHT - MAP_MARGIN * 2));
			boolean tooClose = false;
			for (Star s : stars) {
				tooClose = tooClose || s.getPosition().distance(p) < MIN_STAR_DISTANCE;
			}
			if (tooClose) { continue; }
			// One star in three has an asteroid field.
			double asteroids = random.nextInt(3) == 0 ? 0.2 + random.nextDouble() * 0.4 : 0;
			Star s = new Star(makeStarName(), p, asteroids, random.nextBoolean());
			s.getPlanets().addAll(Planet.makeUpPlanets(random, media));
			stars.add(s);
		}
	}

	private String makeStarName() {
		// Draws until the name is unused, so no two stars share a name.
		while (true) {
			String name = NAME_STARTS[random.nextInt(NAME_STARTS.length)] + NAME_ENDS[random.nextInt(NAME_ENDS.length)];
			// One name in four gets a letter from A to F.
			if (random.nextInt(4) == 0) { name += " " + (char) ('A' + random.nextInt(6)); }
			boolean taken = false;
			for (Star s : stars) { taken = taken || s.getName().equals(name); }
			if (!taken) { return name; }
		}
	}

	public SEGame getGame() { return game; }
	public MediaProvider getMedia() { return media; }
	public Random getRandom() { return random; }
	public boolean isTutorial() { return tutorial; }

	/**
	 * The live list; the first star is home.
	 */
	public List<Star> getStars() { return stars; }

	/**
	 * Shared encounter state, such as organisations under their names. The live map.
	 */
	public Map<String, Object> getState() { return state; }

	public Scores getScores() { return scores; }
	public EncounterStack getEStack() { return eStack; }
	public Encounters getEncounters() { return encounters; }

	public String getPlayerName() { return playerName; }
	public void setPlayerName(String playerName) { this.playerName = playerName; }

	/**
	 * In-game time in milliseconds.
	 */
	public long getCurrentDate() { return currentDate; }

	/* ***** Ships ***** */

	public synchronized void addShip(Spaceship s) { ships.add(s); }
	/**
	 * A copy made under the lock, so callers can iterate it without holding the lock.
	 */
	public synchronized List<Spaceship> getShips() { return new ArrayList<Spaceship>(ships); }

	public void setCurrentSpaceship(Spaceship s) { currentSpaceship = s; }

	/**
	 * The player's ship.
	 */
	public Spaceship myShip() { return currentSpaceship; }

	/**
	 * The star the player's ship is at.
	 */
	public Star myStar() { return currentSpaceship == null ? null : currentSpaceship.getStar(); }

	/* ***** Combat ***** */

	public boolean isFirstCombat() { return firstCombat; }
	public void setIsFirstCombat(boolean firstCombat) { this.firstCombat = firstCombat; }

	public boolean fastCombatResolution() { return fastCombatResolution; }
	public void setFastCombatResolution(boolean fastCombatResolution) { this.fastCombatResolution = fastCombatResolution; }

	/* ***** Running the game ***** */

	/**
	 * Called on every render tick. While no encounter runs or waits, the player's ship flies on
	 * (and the date with it); arriving at a star, flying on, or coming near a ship with an
	 * encounter may queue encounters. Then queued encounters are started on the encounter thread.
	 */
	public void tick() {
		Spaceship s = myShip();
		// While an encounter runs or waits, the ship, the date and the mission checks all stand
		// still.
		if (s != null && !getEncountersAreRunning()) {
			if (s.getDestination() != null && s.getFuel() > 0) {
				// The date moves only on ticks the ship flies; each such tick adds 7,200,000 ms.
				currentDate += DATE_PER_TICK;
				// A copy taken before the move, so the distance flown can be measured afterwards.
				Point2D.Double before = s.getPosition();
				Star reached = s.travel(TRAVEL_TIME_PER_TICK);
				if (reached != null) {
					reached.setVisited(true);
					// A ship that fled from a star has got away once it reaches the next one.
					if (s.getController() != null) { s.getController().setFleeing(false); }
					encounters.shipArrived(reached);
				} else {
					// Gets the distance actually flown, which is less than a full step when the
					// fuel runs out.
					encounters.shipFlew(before.distance(s.getPosition()));
				}
			}
			encounters.checkShips(s);
			checkMissionOver(s);
		}
		// The encounter stack ticks even while busy, so queued encounters get started.
		eStack.tick();
	}

	/**
	 * The mission is over, with its score, once the ship is home again after being away, or when
	 * its fuel has run out anywhere else.
	 */
	private void checkMissionOver(Spaceship s) {
		// The quitting test keeps the end message from being pushed again on every later tick.
		if (tutorial || quitting || getEncountersAreRunning()) { return; }
		Star home = stars.get(0);
		if (s.getStar() != home) {
			// Only leaving home sets this, so a game that starts at home is not over at once.
			awayFromHome = true;
			if (s.getFuel() <= 0) {
				pushMessage("The " + s.getName() + " has run out of fuel, far from home. The mission is over.", Skin.Style.ERROR);
				quitGame(true);
			}
		} else if (awayFromHome) {
			pushMessage("The " + s.getName() + " is home again. The mission is over.", Skin.Style.EXPLORED_NOTICE);
			quitGame(true);
		}
	}

	/**
	 * True while an encounter runs or waits in the queue.
	 */
	public boolean getEncountersAreRunning() {
		return eStack.isBusy();
	}

	public Encounter getLastTutorialEncounter() { return lastTutorialEncounter; }
	public void setLastTutorialEncounter(Encounter e) { lastTutorialEncounter = e; }

	public void play(String sound) { media.playSound(sound); }

	/** A message to the player, shown on the star map for a while. */
	public static class Message {
		public final String text;
		public final Skin.Style style;
		/** The System.currentTimeMillis() at which it was pushed. */
		public final long time = System.currentTimeMillis();

		Message(String text, Skin.Style style) {
			this.text = text;
			this.style = style;
		}
	}

	/** The messages pushed so far, oldest first. The live list. */
	public List<Message> getMessages() { return messages; }

	public void pushMessage(String message, Skin.Style style) {
		messages.add(new Message(message, style));
		if (game != null) { game.requestFullUpdateInFuture(); }
	}

	/**
	 * Opens the manual on the star map.
	 */
	public void help() {
		helpShown = true;
		game.requestFullUpdateInFuture();
	}

	public boolean isHelpShown() { return helpShown; }
	public void setHelpShown(boolean helpShown) { this.helpShown = helpShown; }

	/**
	 * Ends the game on the next render tick. giveScore false means the game ends without a score.
	 */
	public void quitGame(boolean giveScore) {
		this.giveScore = giveScore;
		quitting = true;
	}

	public boolean isQuitting() { return quitting; }

	/**
	 * Returns whether the score screen should be shown.
	 */
	public boolean submitScore() {
		return giveScore && !tutorial;
	}

	/* ***** Questions to the player ***** */

	/**
	 * The text and options an encounter is waiting on the player to answer, or null.
	 */
	public Interaction getCurrentInteraction() {
		synchronized (interactionLock) { return currentInteraction; }
	}

	/**
	 * Answers the current interaction with one of its options. Ignored while there is none, or
	 * when the option is not one of its options.
	 */
	public void answerInteraction(String option) {
		synchronized (interactionLock) {
			// The answer must equal one of the current options; anything else leaves the encounter
			// waiting.
			if (currentInteraction == null || !Arrays.asList(currentInteraction.getOptions()).contains(option)) { return; }
			interactionAnswer = option;
			interactionLock.notifyAll();
		}
	}

	/**
	 * Puts the interaction to the player and waits, on the encounter thread, until
	 * answerInteraction is called. Returns the chosen option.
	 */
	String interact(Interaction interaction) throws InterruptedException {
		synchronized (interactionLock) {
			// Set before the redraw, so the view finds the new question when it asks.
			currentInteraction = interaction;
			interactionAnswer = null;
		}
		// The redraw requests stay outside the lock: the view may hold its own lock while it asks
		// for the current interaction.
		requestRedraw();
		try {
			synchronized (interactionLock) {
				// The loop guards against spurious wakeups; wait releases the lock so
				// answerInteraction can get in.
				while (interactionAnswer == null) { interactionLock.wait(); }
				return interactionAnswer;
			}
		} finally {
			synchronized (interactionLock) {
				// Cleared even when the wait is interrupted, so the view stops showing the
				// question.
				currentInteraction = null;
				interactionAnswer = null;
			}
			requestRedraw();
		}
	}

	private void requestRedraw() {
		if (game != null) { game.requestFullUpdateInFuture(); }
	}

	/**
	 * The game's logger, or one of its own when there is no game.
	 */
	Logger getLogger() {
		return game != null && game.getLogger() != null ? game.getLogger() : fallbackLogger;
	}

	/**
	 * The crew member whose info window is open, or null.
	 */
	public CrewMember getCurrentInfoCrewMember() { return currentInfoCrewMember; }
	public void setCurrentInfoCrewMember(CrewMember cm) { currentInfoCrewMember = cm; }

	/**
	 * Null while no choice is being asked.
	 */
	public AddonChoiceRequest getCurrentAddonChoiceRequest() {
		synchronized (choiceLock) { return currentAddonChoiceRequest; }
	}

	/**
	 * Puts the request to the player and waits, on the encounter thread, until answerChoice is
	 * called. Returns the chosen addons; an empty list means cancelled.
	 */
	public List<ShipAddon> choose(AddonChoiceRequest request) throws InterruptedException {
		synchronized (choiceLock) {
			currentAddonChoiceRequest = request;
			choiceAnswer = null;
			try {
				// wait releases choiceLock, so answerChoice can get in while this thread is inside
				// the block.
				while (choiceAnswer == null) { choiceLock.wait(); }
				return choiceAnswer;
			} finally {
				currentAddonChoiceRequest = null;
				choiceAnswer = null;
			}
		}
	}

	/**
	 * Ignored while no choice is being asked.
	 */
	public void answerChoice(List<ShipAddon> choice) {
		synchronized (choiceLock) {
			if (currentAddonChoiceRequest == null) { return; }
			// Copied, so later changes to the caller's list leave the answer alone; an empty list
			// still ends the wait, meaning cancelled.
			choiceAnswer = new ArrayList<ShipAddon>(choice);
			// Cleared at once, so a second answer before the waiter wakes is ignored.
			currentAddonChoiceRequest = null;
			choiceLock.notifyAll();
		}
	}
}
