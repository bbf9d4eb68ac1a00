/*
 * Drives the main game view from MainGameViewTest with clicks and key presses, then checks the
 * universe and ship. find scans an area on a 2-pixel grid for a point whose tooltip matches,
 * optionally over a named list entry. clickButton applies find inside a list of the ship info
 * panel, clicks the point and redraws so the next search sees the new layout. The tests cover
 * setting a course and flying, moving equipment between ship and cargo, blocked actions, the game
 * menu, the addon chooser and the marking of newly added items.
 */
package com.braveno.sess;

import com.braveno.sess.addonchooser.AddonChoiceRequest;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.gui.AddonEntry;
import com.braveno.sess.gui.GameView;
import com.braveno.sess.gui.MainMenu;
import com.braveno.sess.gui.widget.ZScrollList;

import org.junit.jupiter.api.Test;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

import static org.junit.jupiter.api.Assertions.*;

/** The main game view: the ship info panel and the game menu, drawn on an image. */
class MainGameJobsTest extends MainGameViewTest {
	/** The first point of the area where the view's tooltip is the text, over the named item if one is given. */
	private Point find(Rectangle area, String tooltip, ZScrollList<?> list, String item) {
		// Steps 2 pixels both ways, checking rows from the top and columns from the left, and
		// returns the first match.
		for (int y = area.y; y < area.y + area.height; y += 2) {
			for (int x = area.x; x < area.x + area.width; x += 2) {
				Point p = new Point(x, y);
				if (!tooltip.equals(view.getTooltipText(g, p))) { continue; }
				// With a list given, the point must also lie on an entry whose addon has that
				// name, so the button of the right row is clicked.
				if (list == null || item.equals(((AddonEntry<?>) list.getElement(g, p)).addon.getName())) { return p; }
			}
		}
		return null;
	}

	private void clickButton(String listName, String tooltip, String item) throws Exception {
		ZScrollList<?> list = (ZScrollList<?>) HeadlessGame.get(HeadlessGame.get(view, "shipInfo"), listName);
		Point p = find(list.getBounds(), tooltip, list, item);
		assertNotNull(p, tooltip + " " + item);
		view.click(g, p);
		view.update(g);
	}

	private String lastMessage() {
		// The newest message's text, or null when there are no messages.
		return u.getMessages().isEmpty() ? null : u.getMessages().get(u.getMessages().size() - 1).text;
	}

	@Test
	void clickingAStarSetsTheCourseAndTheShipFliesThereOverTheTicks() {
		Spaceship s = u.myShip();
		Star target = null;
		Point p = null;
		// Scans x from 300 rightwards for a tooltip that begins with the name and a comma of a
		// star other than the current one.
		for (int y = 0; y < 600 && target == null; y += 2) {
			for (int x = 300; x < 800 && target == null; x += 2) {
				String tip = view.getTooltipText(g, new Point(x, y));
				for (Star star : u.getStars()) {
					if (tip != null && star != u.myStar() && tip.startsWith(star.getName() + ",")) {
						target = star;
						p = new Point(x, y);
					}
				}
			}
		}
		assertNotNull(target);
		view.click(g, p);
		assertSame(target, s.getDestination());
		double fuel = s.getFuel();
		long date = u.getCurrentDate();
		// Capped at 100000 ticks, answering any question on the way, so the loop always ends.
		for (int i = 0; i < 100000 && s.getStar() != target; i++) {
			u.tick();
			// An encounter on the way is left by its last option.
			Interaction asked = u.getCurrentInteraction();
			if (asked != null) { u.answerInteraction(asked.getOptions()[asked.getOptions().length - 1]); }
		}
		assertSame(target, s.getStar());
		assertTrue(target.isVisited());
		// The flight must have cost fuel and moved the date on.
		assertTrue(s.getFuel() < fuel);
		assertTrue(u.getCurrentDate() > date);
		assertNotNull(view.update(g));
	}

	@Test
	void anEngineerMovesEquipmentBetweenTheShipAndTheCargoWithinTheWeaponSlots() throws Exception {
		Spaceship s = u.myShip();
		Rectangle tabs = (Rectangle) HeadlessGame.get(HeadlessGame.get(view, "shipInfo"), "tabSelector");
		// Clicks the tab at three quarters of the selector's width, whose equipment and cargo
		// lists are used next.
		view.click(g, new Point(tabs.x + tabs.width * 3 / 4, tabs.y + tabs.height / 2));
		view.update(g);

		clickButton("equipmentList", "Unequip", "Railgun");
		assertNull(s.equipment.get("Railgun"));
		assertNotNull(s.cargo.get("Railgun"));
		clickButton("cargoList", "Equip", "Railgun");
		assertNotNull(s.equipment.get("Railgun"));
		assertNull(s.cargo.get("Railgun"));

		// A second railgun in cargo: the message shows the 2 weapon slots are already in use, so
		// this one stays in cargo.
		s.cargo.giveAndCommit(Cargos.getRailgun());
		view.update(g);
		clickButton("cargoList", "Equip", "Railgun");
		assertEquals("Your ship can only use 2 weapons at a time.", lastMessage());
		assertNotNull(s.cargo.get("Railgun"));

		for (CrewMember cm : s.crew.getCurrent()) {
			// Removes each engineer so that the next unequip is refused.
			if (cm.hasSkill(Skill.ENGINEER)) { s.crew.takeAndCommit(cm.getName()); }
		}
		view.update(g);
		clickButton("equipmentList", "Unequip", "Railgun");
		assertEquals("You need an engineer to uninstall equipment.", lastMessage());
		assertNotNull(s.equipment.get("Railgun"));
	}

	@Test
	void aBlockedEquipQueuesNoEncounterOfTheItemAndTTalksOnlyWhereTalkIsShown() throws Exception {
		Spaceship s = u.myShip();
		Rectangle tabs = (Rectangle) HeadlessGame.get(HeadlessGame.get(view, "shipInfo"), "tabSelector");
		view.click(g, new Point(tabs.x + tabs.width * 3 / 4, tabs.y + tabs.height / 2));
		Equipment gun = Cargos.getRailgun();
		// The gun gets an empty encounter, so the test can see whether equipping it would queue
		// one.
		gun.setEncounter(new Encounter(u, "Manual", 0) { public void run() {} });
		s.cargo.giveAndCommit(gun);
		// While the ship is fleeing, the equip is refused and the gun's encounter must not run.
		s.getController().setFleeing(true);
		view.update(g);
		clickButton("cargoList", "Equip", "Railgun");
		assertFalse(u.getEncountersAreRunning());
		assertNotNull(s.cargo.get("Railgun"));

		// The captain has no encounter, so the crew window shows no Talk and T leaves it open.
		s.getController().setFleeing(false);
		CrewMember captain = s.crew.get("Captain Ada Quine");
		u.setCurrentInfoCrewMember(captain);
		view.update(g);
		view.keyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_T, 't'));
		assertSame(captain, u.getCurrentInfoCrewMember());
	}

	@Test
	void theGameMenuClosesWithBOpensWithMAndQuitGameGoesBackToTheMainMenu() throws Exception {
		// The menu button's rectangle is a private field of shipInfo; clicking its centre opens
		// the game menu.
		Rectangle menu = (Rectangle) HeadlessGame.get(HeadlessGame.get(view, "shipInfo"), "menu");
		view.click(g, new Point(menu.x + menu.width / 2, menu.y + menu.height / 2));
		assertTrue(hg.game.getShowGameMenu());
		view.update(g);
		view.keyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_B, 'b'));
		assertFalse(hg.game.getShowGameMenu());

		view.keyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_M, 'm'));
		assertTrue(hg.game.getShowGameMenu());
		view.update(g);
		// Finds the quit entry by its tooltip anywhere on the 800 by 600 screen.
		view.click(g, find(new Rectangle(0, 0, 800, 600), "Quit game immediately with no score given", null, null));
		assertTrue(u.isQuitting());
		// What the render tick does once the universe is quitting.
		hg.game.endGame();
		assertSame(hg.mainMenu, hg.currentView());
		assertEquals(MainMenu.MAIN_MENU, HeadlessGame.get(hg.mainMenu, "mode"));
	}

	@Test
	void theAddonChooserShowsBesideTheShipPanelAndTakesItsClicks() throws Exception {
		// choose blocks until answered, so it runs on its own thread. The request offers the
		// current crew, allows 0 to 1 of them and labels each by name.
		Thread t = new Thread(() -> { try { u.choose(new AddonChoiceRequest("Who goes?", new ArrayList<ShipAddon>(u.myShip().crew.getCurrent()), 0, 1, true, a -> a.getName())); } catch (InterruptedException e) {} });
		t.start();
		while (u.getCurrentAddonChoiceRequest() == null) { Thread.sleep(1); }
		view.update(g);
		Object chooser = HeadlessGame.get(view.getMap(), "addonChooser");
		// The chooser window must start at or right of the info panel's width, beside the ship
		// panel rather than over it.
		assertTrue(((Rectangle) HeadlessGame.get(chooser, "windowRect")).x >= (int) HeadlessGame.get(view, "infoWidth"));
		Rectangle cancel = (Rectangle) HeadlessGame.get(chooser, "cancelB");
		// Clicking cancel must release choose, so the thread ends within the join's ten seconds.
		view.click(g, new Point((int) cancel.getCenterX(), (int) cancel.getCenterY()));
		t.join(10000);
		assertFalse(t.isAlive());
	}

	@Test
	void anAddedItemIsMarkedUntilTheShipDeparts() {
		Spaceship s = u.myShip();
		s.give(Cargos.getGold());
		s.setDestination(u.getStars().get(1));
		// Giving gold stacks a change on the cargo.
		assertFalse(s.cargo.getChangesStacked().isEmpty());
		u.tick();
		// One tick takes the ship off the star, and departing clears the stacked changes.
		assertNull(s.getStar());
		assertTrue(s.cargo.getChangesStacked().isEmpty());
	}
}
