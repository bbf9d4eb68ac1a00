/*
 * Drives the splash screen, settings screen, main menu and high-scores list of a HeadlessGame,
 * drawing each on a screen-sized image and checking pixels, click results and what is written to
 * the test's temporary home. Private MainMenu layout methods are reached through reflection, so
 * that clicks land on the centres of real buttons. Each test builds its own HeadlessGame, and
 * saved preferences and scores are read back through fresh PrefsSystem and HighScoresSystem
 * instances, just as the next start would read them.
 */
package com.braveno.sess;

import com.braveno.logo.SplashScreen;
import com.braveno.sess.gui.MainMenu;

import org.junit.jupiter.api.Test;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.jupiter.api.Assertions.*;

/** The menu-side jobs, run through the views as SEGame joins them, drawn on an image. */
class MenuJobsTest extends TempHomeTest {
	private final BufferedImage screen = new BufferedImage(HeadlessGame.WIDTH, HeadlessGame.HEIGHT, BufferedImage.TYPE_INT_RGB);
	private final Graphics2D g = screen.createGraphics();

	/**
	 * Calls a private MainMenu method that takes the Graphics2D and returns its button rectangles;
	 * setAccessible is needed because the method is not public, and the same graphics the menu was
	 * drawn with are passed in.
	 */
	private static Rectangle[] rects(MainMenu menu, String method, Graphics2D g) throws Exception {
		Method m = MainMenu.class.getDeclaredMethod(method, Graphics2D.class);
		m.setAccessible(true);
		return (Rectangle[]) m.invoke(menu, g);
	}

	private static Point centre(Rectangle r) {
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	/**
	 * A radio option is a Pair whose second element is its label's rectangle, and the click is
	 * aimed at that label's centre.
	 */
	private static Point label(Object radio) throws Exception {
		return centre((Rectangle) ((Pair<?, ?>) radio).b);
	}

	@Test
	void theSplashFollowsThePreloadThenTheMenuIsDrawn() throws Exception {
		HeadlessGame hg = new HeadlessGame();
		SplashScreen splash = new SplashScreen(hg.game, hg.media, HeadlessGame.WIDTH, HeadlessGame.HEIGHT);
		assertEquals(new Rectangle(0, 0, 800, 600), splash.update(g));
		// Samples one pixel just inside the progress bar: a quarter of 800 plus 10 gives x = 210,
		// and two thirds of 600 plus 5 gives y = 405. It is black before preloading and coloured
		// once the preloader has reported its progress to the splash.
		int barX = 800 / 4 + 10, barY = 600 * 2 / 3 + 5;
		assertEquals(0, screen.getRGB(barX, barY) & 0xffffff);
		DataPreloader pl = new DataPreloader(hg.game, hg.media);
		pl.progressListeners.add(splash);
		// run() is called on the test thread, so all progress has reached the splash before the
		// next update.
		pl.run();
		assertNotNull(splash.update(g));
		assertNotEquals(0, screen.getRGB(barX, barY) & 0xffffff);

		assertEquals(new Rectangle(0, 0, 800, 600), hg.mainMenu.update(g));
		Rectangle newGame = rects(hg.mainMenu, "getMainMenuRects", g)[0];
		// A lit pixel near the left edge of the first menu rectangle shows the menu was drawn
		// there.
		assertNotEquals(0, screen.getRGB(newGame.x + 1, newGame.y + newGame.height / 2) & 0xffffff);
	}

	@Test
	void settingsChangeOnClickAndOkSavesThemForTheNextStart() throws Exception {
		HeadlessGame hg = new HeadlessGame();
		hg.settings.update(g);
		hg.settings.click(g, label(HeadlessGame.get(hg.settings, "lowGraphicsQuality")));
		hg.settings.click(g, label(HeadlessGame.get(hg.settings, "r1024x768")));
		assertTrue(hg.game.getPrefs().getLowGraphicsQuality());
		// The click on the r1024x768 label stores resolution index 1.
		assertEquals(1, hg.game.getPrefs().getResolution());
		assertNotNull(hg.settings.update(g));
		hg.settings.click(g, centre((Rectangle) HeadlessGame.get(hg.settings, "okB")));

		PrefsSystem next = new PrefsSystem();
		next.load();
		assertTrue(next.getLowGraphicsQuality());
		assertEquals(1, next.getResolution());
		// The saved screen changes come back marked as awaiting confirmation.
		assertTrue(next.isConfirmationRequired());
		// Without a confirmation, the old screen settings come back.
		next.revertRestartables();
		assertEquals(0, next.getResolution());
	}

	@Test
	void highScoresShowTheSavedListAndCloseReturnsToTheMenu() throws Exception {
		HighScoresSystem saved = new HighScoresSystem();
		saved.enterScore("Ada Quine", 420);
		saved.enterScore("Bo Tran", 130);
		saved.save();

		HeadlessGame hg = new HeadlessGame();
		hg.mainMenu.update(g);
		// Index 2 of the main menu rectangles switches the menu to its high-scores mode.
		hg.mainMenu.click(g, centre(rects(hg.mainMenu, "getMainMenuRects", g)[2]));
		assertEquals(MainMenu.HIGH_SCORES, HeadlessGame.get(hg.mainMenu, "mode"));
		hg.mainMenu.update(g);
		Rectangle[] rs = rects(hg.mainMenu, "getHighScoresRects", g);
		// Three fixed rectangles plus two for each of the two saved scores; clicking index 2
		// returns to the main menu.
		assertEquals(3 + 2 * 2, rs.length);
		hg.mainMenu.click(g, centre(rs[2]));
		assertEquals(MainMenu.MAIN_MENU, HeadlessGame.get(hg.mainMenu, "mode"));
	}

	@Test
	void quitSavesThePrefsWithTheRunCountedAndTheHighScores() throws Exception {
		HeadlessGame hg = new HeadlessGame();
		hg.game.getHighScoresSystem().enterScore("Ada Quine", 420);
		hg.game.quitNoSystemExit();
		// Both timers are cancelled, so their threads do not outlive the game.
		Timer tips = (Timer) HeadlessGame.get(hg.game, "tooltipTimer");
		// Scheduling on a cancelled Timer throws IllegalStateException, which is how the
		// cancellation is observed here.
		assertThrows(IllegalStateException.class, () -> tips.schedule(new TimerTask() { public void run() {} }, 0));

		PrefsSystem prefs = new PrefsSystem();
		prefs.load();
		// One run counted in a fresh folder shows that quitting saved the incremented count.
		assertEquals(1, prefs.getNumberOfTimesRun());
		HighScoresSystem scores = new HighScoresSystem();
		scores.load();
		assertEquals("Ada Quine", scores.getScores().get(0).name);
	}
}
