/*
 * Tests the end of a mission through HeadlessGame, drawn on an 800 by 600 image. endedGame starts
 * a hard game, clicks through the slides, adds exploration score and calls quitGame(true) and
 * endGame. That leaves the main menu in its score mode, and clickScoreOk presses the score
 * screen's OK. The last test flies universes from EncounterTesting until the mission ends at home
 * or with the ship stranded.
 */
package com.braveno.sess;

import com.braveno.sess.gui.MainMenu;

import org.junit.jupiter.api.Test;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;

import static org.junit.jupiter.api.Assertions.*;

/** The end of a game: the score screen, the high score list, and what ends a mission. */
class EndOfGameJobsTest extends TempHomeTest {
	private final Graphics2D g = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics();

	private HeadlessGame endedGame(int score) throws Exception {
		HeadlessGame hg = HeadlessGame.newGame(new GameSettings("Ada", "Quine", Gender.FEMALE, "Kestrel", MissionLength.SHORT, DifficultyLevel.HARD, false), g);
		hg.game.showGame();
		hg.game.getUniverse().getScores().changeScore("Exploration", score);
		hg.game.getUniverse().quitGame(true);
		hg.game.endGame();
		return hg;
	}

	private static void clickScoreOk(HeadlessGame hg, Graphics2D g) throws Exception {
		assertEquals(MainMenu.SCORE, HeadlessGame.get(hg.mainMenu, "mode"));
		hg.mainMenu.update(g);
		// getScoreRects is private, so it is called by reflection, and the rectangle at index 2 is
		// the one clicked as OK.
		Method m = MainMenu.class.getDeclaredMethod("getScoreRects", Graphics2D.class);
		m.setAccessible(true);
		Rectangle ok = ((Rectangle[]) m.invoke(hg.mainMenu, g))[2];
		hg.mainMenu.click(g, new Point(ok.x + ok.width / 2, ok.y + ok.height / 2));
	}

	@Test
	void aScoredEndShowsTheScoreAndOkEntersAHighScoreThatOutlastsARestart() throws Exception {
		HeadlessGame hg = endedGame(120);
		assertSame(hg.mainMenu, hg.currentView());
		clickScoreOk(hg, g);
		assertEquals(MainMenu.HIGH_SCORES, HeadlessGame.get(hg.mainMenu, "mode"));
		HighScoresSystem.Score top = hg.game.getHighScoresSystem().getScores().get(0);
		assertEquals("Ada Quine", top.name);
		// The entered score is the exploration score times HARD's multiplier, cast to int; with a
		// multiplier of 1.5, say, 120 would give 180.
		assertEquals((int) (120 * DifficultyLevel.HARD.scoreMultiplier), top.score);
		hg.game.quitNoSystemExit();

		// A new system that loads the scores shows they were saved, not only held in memory.
		HighScoresSystem restarted = new HighScoresSystem();
		restarted.load();
		assertEquals("Ada Quine", restarted.getScores().get(0).name);
	}

	@Test
	void aScoreBelowAFullListGoesBackToTheMainMenu() throws Exception {
		HighScoresSystem full = new HighScoresSystem();
		// Ten scores from 10000 upwards fill the list, so the ended game's small score is not
		// entered and the list keeps ten.
		for (int i = 0; i < 10; i++) { full.enterScore("Best " + i, 10000 + i); }
		full.save();
		HeadlessGame hg = endedGame(5);
		clickScoreOk(hg, g);
		assertEquals(MainMenu.MAIN_MENU, HeadlessGame.get(hg.mainMenu, "mode"));
		assertEquals(10, hg.game.getHighScoresSystem().getScores().size());
	}

	@Test
	void theMissionEndsBackHomeOrOutOfFuelAwayFromIt() {
		Universe u = EncounterTesting.universe(3, 0);
		Spaceship s = u.myShip();
		Star near = u.getStars().get(1);
		// Finds the star nearest the ship among all but home, starting from star 1.
		for (Star star : u.getStars().subList(1, u.getStars().size())) {
			if (star.getPosition().distance(s.getPosition()) < near.getPosition().distance(s.getPosition())) { near = star; }
		}
		s.setDestination(near);
		for (int i = 0; i < 100000 && s.getStar() != near; i++) { u.tick(); }
		// Reaching another star does not end the mission.
		assertFalse(u.isQuitting());
		s.setDestination(u.getStars().get(0));
		for (int i = 0; i < 100000 && !u.isQuitting(); i++) { u.tick(); }
		assertSame(u.getStars().get(0), s.getStar());
		// Coming back home ends the mission with a score to submit.
		assertTrue(u.submitScore());

		Universe stranded = EncounterTesting.universe(3, 1);
		Spaceship t = stranded.myShip();
		// Leaves 1 fuel, so the flight to star 2 runs dry on the way.
		t.changeFuel(-t.getFuel() + 1);
		t.setDestination(stranded.getStars().get(2));
		for (int i = 0; i < 100000 && !stranded.isQuitting(); i++) { stranded.tick(); }
		// No star means the ship stopped in space, and the mission still ends.
		assertNull(t.getStar());
		assertTrue(stranded.isQuitting());
	}
}
