/*
 * Drives encounters through the main game view that this class inherits, using its universe u,
 * view and image graphics g. A typical test queues an encounter and ticks the universe so the
 * encounter thread starts it. It then waits for the question or addon choice that the encounter
 * posts and draws the view with update so the dialogue is laid out. Finally it answers with
 * synthetic key presses or clicks and waits for the encounters to end. The encounter thread is
 * interrupted and joined after each test, and the last test checks a scroll area's tooltip mapping
 * on its own.
 */
package com.braveno.sess;

import com.braveno.sess.addonchooser.AddonChoiceRequest;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotTheCaptain;
import com.braveno.sess.addonchooser.NotThese;
import com.braveno.sess.gui.AddonEntry;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.widget.ZScrollArea;
import com.braveno.sess.gui.widget.ZScrollList;
import com.braveno.sess.gui.widget.ZWidget;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JPanel;

import static org.junit.jupiter.api.Assertions.*;

/** Encounters as the player meets them on the main game view, drawn on an image. */
class EncounterJobsTest extends MainGameViewTest {
	@AfterEach
	void stopTheEncounters() throws Exception {
		// The thread is null once the encounters are done. Otherwise join waits for the
		// interrupted thread to end, so the next test starts with no encounter thread.
		Thread t = u.getEStack().getEncounterThread();
		if (t != null) { t.interrupt(); t.join(); }
	}

	private void press(int keyCode, char c) {
		// Sends the press straight to the view's keyPressed, with a throwaway JPanel as source, a
		// time of zero and no modifiers.
		view.keyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, keyCode, c));
	}

	/** Lets the render tick start the queued encounter, then waits for its question to show. */
	private Interaction tickUntilAsked() throws Exception {
		u.tick();
		Interaction i = EncounterTesting.awaitInteraction(u);
		// Drawing after the question shows lays out the dialogue, so the keys and clicks that
		// follow act on it.
		view.update(g);
		return i;
	}

	/** Asks its question and keeps the answer. */
	static class Question extends Encounter {
		/**
		 * Volatile because run writes it on the encounter thread while the test thread reads it.
		 */
		volatile String answer;

		Question(Universe u) { super(u, "Question", 0); }

		@Override public void run() throws InterruptedException {
			// interact blocks the encounter thread until an answer comes, then returns the chosen
			// option.
			answer = interact("Go on?", "Yes", "No");
		}
	}

	@Test
	void theDialogueShowsOnTheMapAndTheOptionsNumberKeyAnswersIt() throws Exception {
		Question q = new Question(u);
		u.getEStack().enqueueEncounter(q);
		Interaction i = tickUntilAsked();
		assertArrayEquals(new String[] { "Yes", "No" }, i.getOptions());
		// Key 2 picks the second option, so the answer must be No.
		press(KeyEvent.VK_2, '2');
		EncounterTesting.awaitEncountersDone(u);
		assertEquals("No", q.answer);
		assertNull(u.getCurrentInteraction());
		assertFalse(u.getEncountersAreRunning());
	}

	@Test
	void talkingToACrewMemberThroughTheCrewWindowRunsTheirTalkAndBlocksOthers() throws Exception {
		// The crew list is a private field of the private shipInfo panel, so both are reached by
		// reflection.
		ZScrollList<?> crewList = (ZScrollList<?>) HeadlessGame.get(HeadlessGame.get(view, "shipInfo"), "crewMemberList");
		Rectangle b = crewList.getBounds();
		CrewMember talker = null;
		// Probes down the middle of the list every 4 pixels, starting 2 below the top, and stops
		// at the first row whose crew member has an encounter. Clicking that row opens the
		// member's info window.
		for (int y = b.y + 2; y < b.y + b.height && talker == null; y += 4) {
			Point p = new Point(b.x + b.width / 2, y);
			Object e = crewList.getElement(g, p);
			if (e != null && ((AddonEntry<?>) e).addon.getEncounter() != null) {
				talker = (CrewMember) ((AddonEntry<?>) e).addon;
				view.click(g, p);
			}
		}
		assertNotNull(talker);
		assertSame(talker, u.getCurrentInfoCrewMember());
		view.update(g);
		// T talks to the member on show: the info window closes at once, before the talk encounter
		// asks anything.
		press(KeyEvent.VK_T, 't');
		assertNull(u.getCurrentInfoCrewMember());
		Interaction talk = tickUntilAsked();
		assertTrue(talk.getText().contains(talker.getLastName()));
		// Another engineer, not the talker. Queueing that member's encounter must be refused while
		// the talk runs.
		CrewMember other = u.myShip().findCrewMemberWithSkill(Skill.ENGINEER, true, talker);
		assertFalse(u.getEStack().enqueueAddonEncounter(other));
		// Answers the talk with its first option so that it ends.
		press(KeyEvent.VK_1, '1');
		EncounterTesting.awaitEncountersDone(u);
		assertFalse(u.getEncountersAreRunning());
	}

	/** Asks for one or two crew members, the captain and one other left out. */
	static class Choice extends Encounter {
		final CrewMember notThisOne;
		/**
		 * Volatile as it is written on the encounter thread and read by the test.
		 */
		volatile List<CrewMember> chosen;

		Choice(Universe u, CrewMember notThisOne) {
			super(u, "Choice", 0);
			this.notThisOne = notThisOne;
		}

		@Override public void run() throws InterruptedException {
			// Asks for 1 to 2 members of the current crew, with the filters dropping the captain
			// and notThisOne.
			chosen = AddonChooser.choose(getUniverse(), "Who goes?", myShip().crew.getCurrent(), 1, 2, false, new NotTheCaptain(), new NotThese(notThisOne));
		}
	}

	@Test
	void theAddonChooserShowsWhatTheFiltersLeaveAndHoldsTheChoiceBetweenItsBounds() throws Exception {
		List<CrewMember> crew = u.myShip().crew.getCurrent();
		// The first member who is not the captain, so the two filters leave out two different
		// members.
		CrewMember left = crew.get(0).properties.contains(CrewMember.IS_CAPTAIN) ? crew.get(1) : crew.get(0);
		Choice c = new Choice(u, left);
		u.getEStack().enqueueEncounter(c);
		u.tick();
		AddonChoiceRequest r = null;
		// Polls up to 1000 times at 10 ms intervals, about ten seconds, for the encounter thread
		// to post the choice.
		for (int i = 0; i < 1000 && (r = u.getCurrentAddonChoiceRequest()) == null; i++) { Thread.sleep(10); }
		assertNotNull(r);
		// The ten-member crew gives eight offered entries once the captain and left are filtered
		// out.
		assertEquals(crew.size() - 2, r.addons.size());
		assertFalse(r.addons.contains(left));
		view.update(g);

		// Neither an empty choice nor a cancel is taken.
		press(KeyEvent.VK_ENTER, '\n');
		press(KeyEvent.VK_ESCAPE, (char) 27);
		// The same request still waiting shows that both keys were refused.
		assertSame(r, u.getCurrentAddonChoiceRequest());

		Object chooser = HeadlessGame.get(HeadlessGame.get(view, "map"), "addonChooser");
		ZScrollList<?> list = (ZScrollList<?>) HeadlessGame.get(chooser, "list");
		Rectangle b = list.getBounds();
		Point row = new Point(b.x + b.width / 2, b.y);
		// Walks down from the list's top edge until the point lies on an entry.
		while (list.getElement(g, row) == null) { row.y++; }
		Object first = list.getElement(g, row);
		// Clicking selects that one entry; Enter then confirms a choice of one, which lies within
		// the bounds 1 to 2.
		view.click(g, row);
		view.update(g);
		press(KeyEvent.VK_ENTER, '\n');
		EncounterTesting.awaitEncountersDone(u);
		assertEquals(List.of(((AddonEntry<?>) first).addon), c.chosen);
	}

	@Test
	void aScrolledDialogueAreaGivesTheTooltipOfTheContentUnderThePointer() {
		// Content 2000 high whose tooltip is the number of the 100-pixel band under the point.
		ZWidget content = new ZWidget() {
			public Rectangle getBounds() { return new Rectangle(0, 0, 100, 2000); }
			public void setBounds(Rectangle bounds) {}
			public void draw(Graphics2D g) {}
			public boolean tick(Graphics2D g) { return false; }
			public void click(Graphics2D g, Point p) {}
			public void mouseReleased() {}
			public Object drag(Graphics2D g, Point p, Object owner) { return owner; }
			public void mouseWheel(Graphics2D g, Point p, int amount) {}
			// At y 50 the band is 0, and at y 450 it is 4.
			public String getTooltipText(Graphics2D g, Point p) { return "" + p.y / 100; }
		};
		// The area is 300 high over content 2000 high, so the content can scroll under it.
		ZScrollArea<ZWidget> area = new ZScrollArea<ZWidget>(content, hg.skin, Skin.Style.ENCOUNTER, new Rectangle(0, 0, 200, 300));
		Point p = new Point(50, 50);
		// The band is read before scrolling rather than assuming where the content starts.
		int band = Integer.parseInt(area.getTooltipText(g, p));
		area.mouseWheel(g, p, 20);
		// A wheel amount of 20 must move the content by three 100-pixel bands, 300 to 399 pixels,
		// so the same screen point lies over the band three further down.
		assertEquals("" + (band + 3), area.getTooltipText(g, p));
	}
}
