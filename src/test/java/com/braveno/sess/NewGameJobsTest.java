/*
 * Starts new games through HeadlessGame and checks what the chosen settings lead to: the saved
 * preferences, a crew of ten with the captain aboard, a visited home star, fuel and space gold set
 * by mission length and difficulty, and the view that follows. Other tests drive the crew chooser
 * and the game setup screen with clicks and keys on an 800 by 600 image. Two further tests build
 * universes directly: one checks that a seed fixes the whole star map, the other that the best
 * crew skill of each kind feeds the ship's combat stats, lowered by poor morale.
 */
package com.braveno.sess;

import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.gui.AddonEntry;
import com.braveno.sess.gui.CrewIntro;
import com.braveno.sess.gui.GameSetup;
import com.braveno.sess.gui.GameView;
import com.braveno.sess.gui.MainGameView;
import com.braveno.sess.gui.widget.ZScrollList;

import org.junit.jupiter.api.Test;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JPanel;

import static org.junit.jupiter.api.Assertions.*;

/** New games from the setup's settings to the main game view, drawn on an image. */
class NewGameJobsTest extends TempHomeTest {
	private final Graphics2D g = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics();

	/**
	 * Counts addons by exact name; here it counts the separate Space Gold entries in the hold.
	 */
	private static int count(List<? extends ShipAddon> addons, String name) {
		int n = 0;
		for (ShipAddon a : addons) { n += a.getName().equals(name) ? 1 : 0; }
		return n;
	}

	@Test
	void withoutCrewChoiceAGeneratedCrewIsIntroducedAndTheGameOpensAtHome() throws Exception {
		HeadlessGame hg = HeadlessGame.newGame(new GameSettings("Ada", "Quine", Gender.FEMALE, "Kestrel", MissionLength.MEDIUM, DifficultyLevel.NORMAL, false), g);
		Universe u = hg.game.getUniverse();
		Spaceship s = u.myShip();

		PrefsSystem saved = new PrefsSystem();
		saved.load();
		assertEquals("Ada", saved.getFirstName());
		assertEquals("Kestrel", saved.getShipName());
		assertEquals(MissionLength.MEDIUM, saved.getMissionLength());
		assertFalse(saved.getChooseCrew());

		// Ten members, the captain plus generated crew, since the settings did not ask for a
		// chooser.
		assertEquals(10, s.crew.size());
		assertNotNull(s.crew.get("Captain Ada Quine"));
		assertSame(u.getStars().get(0), u.myStar());
		assertTrue(u.myStar().isVisited());
		assertEquals(MissionLength.MEDIUM.fuelQuantity, s.getFuel(), 0.001);
		// Each bucket of Space Gold is its own cargo entry, so the count equals the normal
		// difficulty's amount.
		assertEquals(DifficultyLevel.NORMAL.amountOfSpaceGold, count(s.cargo.getCurrent(), "Space Gold"));
		assertTrue(u.getState().containsKey("Fleet HQ"));

		CrewIntro intro = (CrewIntro) hg.currentView();
		assertEquals(new Rectangle(0, 0, 800, 600), intro.update(g));
		// Space on the crew introduction moves on to the main game view.
		intro.keyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
		assertTrue(hg.currentView() instanceof MainGameView);
	}

	@Test
	void theChooserTakesExactlyNineWhoBoardWithTheCaptain() throws Exception {
		// The final true in the settings brings up the crew chooser instead of a generated crew.
		HeadlessGame hg = HeadlessGame.newGame(new GameSettings("Ada", "Quine", Gender.FEMALE, "Kestrel", MissionLength.SHORT, DifficultyLevel.HARD, true), g);
		GameView chooser = (GameView) hg.currentView();
		chooser.update(g);
		ZScrollList<?> list = (ZScrollList<?>) HeadlessGame.get(chooser, "list");
		Rectangle b = list.getBounds();
		// Clicks each row once, scrolling down, until ten different crew members were clicked.
		HashSet<Object> clicked = new HashSet<Object>();
		while (clicked.size() < 10) {
			// Steps of four pixels, kept five pixels inside the top and bottom edges, hit every
			// visible row; the set lets only entries not clicked before receive a click, so none
			// is toggled twice.
			for (int y = b.y + 5; y < b.y + b.height - 5 && clicked.size() < 10; y += 4) {
				Point p = new Point(b.x + b.width / 2, y);
				Object e = list.getElement(g, p);
				if (e != null && clicked.add(((AddonEntry<?>) e).addon)) { chooser.click(g, p); }
			}
			// Scrolls down three steps, then ticks the list twenty times so that it has moved
			// before the rows are read again.
			chooser.mouseWheel(g, new Point(b.x + 5, b.y + 5), 3);
			for (int i = 0; i < 20; i++) { list.tick(g); }
		}
		// Enter confirms the chosen crew and starts the game.
		chooser.keyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));

		Spaceship s = hg.game.getUniverse().myShip();
		assertNotNull(s);
		assertEquals(10, s.crew.size());
		assertNotNull(s.crew.get("Captain Ada Quine"));
		// Hard difficulty starts the hold with no Space Gold.
		assertEquals(0, count(s.cargo.getCurrent(), "Space Gold"));
		assertTrue(hg.currentView() instanceof MainGameView);
	}

	@Test
	void theSetupWaitsForEveryNameAndCancelOrEscapeGoesBack() throws Exception {
		HeadlessGame hg = new HeadlessGame();
		GameSetup setup = new GameSetup(hg.game, hg.skin, 800, 600);
		// Puts this setup into the HeadlessGame's setupScreen field, so that showGameSetup shows
		// this very instance.
		hg.set("setupScreen", setup);
		hg.game.showGameSetup();
		setup.update(g);
		JPanel source = new JPanel();
		// Enter and OK with no names typed leave the setup on screen and create no universe.
		setup.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		setup.click(g, centre((Rectangle) HeadlessGame.get(setup, "okB")));
		assertSame(setup, hg.currentView());
		assertNull(hg.game.getUniverse());

		// Escape returns to the main menu; after reopening the setup, Cancel does the same.
		setup.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
		assertSame(hg.mainMenu, hg.currentView());
		hg.game.showGameSetup();
		setup.click(g, centre((Rectangle) HeadlessGame.get(setup, "cancelB")));
		assertSame(hg.mainMenu, hg.currentView());
	}

	private static Point centre(Rectangle r) {
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	@Test
	void theSameSeedMakesTheSameUniverse() {
		MediaProvider media = new MediaProvider(null);
		// The same seed built twice must give equal star lists, while seed 43 serves as a control
		// that must differ.
		Universe a = new Universe(null, 42L, MissionLength.SHORT, media, DifficultyLevel.NORMAL);
		Universe b = new Universe(null, 42L, MissionLength.SHORT, media, DifficultyLevel.NORMAL);
		Universe c = new Universe(null, 43L, MissionLength.SHORT, media, DifficultyLevel.NORMAL);
		assertTrue(a.getStars().size() > 10);
		List<String> as = new ArrayList<String>(), bs = new ArrayList<String>(), cs = new ArrayList<String>();
		// Each star becomes one string of name, position, asteroids and planet count, so the lists
		// compare by value.
		for (Star s : a.getStars()) { as.add(s.getName() + s.getPosition() + s.getAsteroids() + s.getPlanets().size()); }
		for (Star s : b.getStars()) { bs.add(s.getName() + s.getPosition() + s.getAsteroids() + s.getPlanets().size()); }
		for (Star s : c.getStars()) { cs.add(s.getName() + s.getPosition() + s.getAsteroids() + s.getPlanets().size()); }
		assertEquals(as, bs);
		assertNotEquals(as, cs);
	}

	@Test
	void theCrewsSkillsTurnIntoTheShipsStats() {
		MediaProvider media = new MediaProvider(null);
		Universe u = new Universe(null, 1L, MissionLength.SHORT, media, DifficultyLevel.NORMAL);
		Spaceship s = new ShipBuilder(u, "Kestrel", u.getStars().get(0), 7).build();
		s.setCombatShip(com.braveno.sess.baseencounterpack.Armoury.getPlayerShip("Kestrel", u));
		// Stats are read after commitAddonChanges, which is called again after each crew change
		// below.
		s.commitAddonChanges();
		int aim = s.getCombatStat(ShipStat.AIM), evade = s.getCombatStat(ShipStat.EVADE);

		CrewMember gunner = new CrewMember(u, "Gus", "Gunn", Gender.MALE, 0, 1, 0, 1, "");
		gunner.setSkill(Skill.GUNNER, 60);
		CrewMember weakGunner = new CrewMember(u, "Wes", "Weak", Gender.MALE, 0, 1, 0, 1, "");
		weakGunner.setSkill(Skill.GUNNER, 10);
		s.give(gunner);
		s.give(weakGunner);
		s.commitAddonChanges();
		// Only the best of each kind counts: 1 + 41 / 2.4 from the gunner's effective level.
		assertEquals(aim + 1 + (int) (gunner.getSkillLevel(Skill.GUNNER) / 2.4), s.getCombatStat(ShipStat.AIM));
		// Gunners add nothing to evasion.
		assertEquals(evade, s.getCombatStat(ShipStat.EVADE));

		// With the best gunner gone, the weaker gunner now sets the aim bonus.
		s.crew.takeAndCommit("Gus Gunn");
		s.commitAddonChanges();
		assertEquals(aim + 1 + (int) (weakGunner.getSkillLevel(Skill.GUNNER) / 2.4), s.getCombatStat(ShipStat.AIM));

		// Low morale lowers the skill: base 30 is 9 + 21, and morale -50 keeps half of the 21.
		CrewMember glum = new CrewMember(u, "Gil", "Glum", Gender.MALE, -50, 1, 0, 1, "");
		glum.setSkill(Skill.GUNNER, 30);
		// Nine plus half of 21 is 19.5, and the level is kept as 19.
		assertEquals(19, glum.getSkillLevel(Skill.GUNNER));
	}
}
