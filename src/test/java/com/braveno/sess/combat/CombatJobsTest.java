/*
 * Tests combat two ways: by running fights between a player ship and a Thellurm ship through the
 * text view with System.out silenced or captured, and by driving the combat screen's private game
 * loop through reflection. The fields give every screen test an 800×600 offscreen graphics context
 * and a CombatGUI of the same size; pass() invokes the private processInputs once, so a test can
 * interleave loop passes with input from the event thread. The names read by reflection,
 * spriteEngine, currentQuestion, scrollAnimation and processInputs, must keep matching private
 * members of CombatGUI.
 */
package com.braveno.sess.combat;

import com.braveno.sess.CrewMember;
import com.braveno.sess.CrewRoster;
import com.braveno.sess.DifficultyLevel;
import com.braveno.sess.Equipment;
import com.braveno.sess.Gender;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.MissionLength;
import com.braveno.sess.NebulaGrids;
import com.braveno.sess.ShipBuilder;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Armoury;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.combat.action.FleeAction;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.strategyai.AISettings;
import com.braveno.sess.combat.strategyai.FleetAI;
import com.braveno.sess.gui.RoundSkin;
import com.braveno.sess.gui.combat.CLUIExample;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.animation.Animation;
import com.braveno.sess.gui.combat.animation.DelayedAnimation;
import com.braveno.sess.gui.combat.animation.ScrollAnimation;
import com.braveno.sess.gui.combat.spriteengine.ClickableSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import org.junit.jupiter.api.Test;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import javax.swing.JPanel;

import static org.junit.jupiter.api.Assertions.*;

/** Fights run to their end, shown through the text view; the combat screen takes the player's input. */
class CombatJobsTest {
	private final MediaProvider media = new MediaProvider(null);
	private final Graphics2D g = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB).createGraphics();
	private final CombatGUI gui = new CombatGUI(media, new RoundSkin(800, 600, media), new Rectangle(0, 0, 800, 600), null);
	/**
	 * Used only as the source component of the synthetic key events.
	 */
	private final JPanel keySource = new JPanel();

	/** Runs the code with System.out going to the stream. */
	private static void printingTo(OutputStream out, Runnable r) {
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		// System.out is restored even when r throws, so a failing fight cannot silence later
		// tests.
		try { r.run(); } finally { System.setOut(old); }
	}

	private static int missiles(Iterable<Equipment> equipment) {
		int n = 0;
		// An item counts as a missile when its combat equipment is MissileAmmo.
		for (Equipment e : equipment) { n += e.getCombatEquipment() instanceof MissileAmmo ? 1 : 0; }
		return n;
	}

	@Test
	void thePlayersShipFightsToTheEndAndLosesTheMissilesItFired() {
		NebulaGrids.init();
		Universe u = new Universe(null, 3L, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
		// Two weapon slots, for the railgun and the missile turret given below.
		Spaceship s = new ShipBuilder(u, "Kestrel", u.getStars().get(0), 7).weaponSlots(2).build();
		for (CrewMember cm : CrewRoster.getCrew("Ada", "Quine", Gender.FEMALE, u.getRandom(), u)) { s.give(cm); }
		s.setCombatShip(Armoury.getPlayerShip("Kestrel", u));
		s.give(Cargos.getRailgun());
		s.give(Cargos.getMissileTurret(u));
		for (int i = 0; i < 10; i++) { s.give(Cargos.getNuclearMissile(u)); }
		// Commits the items given above before the combat ship is built from this ship.
		s.commitAddonChanges();

		Combat c = new Combat(u.getRandom(), -80, 80, -80, 80);
		Side me = new Side("Kestrel"), them = new Side("Thellurm");
		c.addSide(me);
		c.addSide(them);
		FleetAI myAI = new FleetAI(new AISettings());
		CombatShip mine = s.getResetCombatShip(c, me, myAI, true);
		CombatShip ember = Armoury.getThellurmEmber(u, 1);
		c.addShip(me, mine, myAI);
		c.addShip(them, ember, new FleetAI(new AISettings()));
		c.setStartingSide(me);
		// The fight's printout is discarded; layoutComplete is overridden to do nothing.
		printingTo(OutputStream.nullOutputStream(), () -> {
			c.setView(new com.braveno.sess.gui.combat.CLUI() {
				@Override public void layoutComplete() {}
			});
			c.run();
		});

		assertFalse(c.moreThanOneSideStillExists());
		assertTrue(ember.isDisabled() || !ember.isAlive() || !mine.isAlive() || mine.isDisabled());
		// Counted before removeItemsLostInCombat, so the comparison below sees the missiles fired.
		int left = missiles(s.equipment.getCurrent());
		s.removeItemsLostInCombat();
		int stillAboard = 0;
		for (CombatEquipment ce : mine.getEquipment()) { stillAboard += ce instanceof MissileAmmo ? 1 : 0; }
		// After removal, the ship's missile count must equal the missiles its combat ship still
		// carries.
		assertEquals(stillAboard, missiles(s.equipment.getCurrent()));
		assertTrue(stillAboard < left, "a missile was fired");
		// The crew lost in combat is read and cleared; no more than ten may be lost.
		assertTrue(s.getAndClearCrewLostInCombat().size() <= 10);
	}

	@Test
	void aFleeingShipLeavesAfterItsCountdownAndNoneFleesWithoutFuel() {
		NebulaGrids.init();
		Universe u = new Universe(null, 3L, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
		Combat c = new Combat(u.getRandom(), -80, 80, -80, 80);
		Side me = new Side("Kestrel"), them = new Side("Thellurm");
		c.addSide(me);
		c.addSide(them);
		CombatShip mine = Armoury.getPlayerShip("Kestrel", u);
		CombatShip ember = Armoury.getThellurmEmber(u, 1);
		c.addShip(me, mine, new FleetAI(new AISettings()));
		c.addShip(them, ember, new FleetAI(new AISettings()));
		printingTo(OutputStream.nullOutputStream(), () -> {
			c.setView(new com.braveno.sess.gui.combat.CLUI() {
				@Override public void layoutComplete() {}
			});
			// With NO_FUEL, the ember may not flee at all.
			ember.addEffect(FleeAction.NO_FUEL);
			assertFalse(new FleeAction(c, ember).isAllowed());

			FleeAction flee = new FleeAction(c, mine);
			assertTrue(flee.isAllowed());
			c.showAction(flee, flee.run());
			// Once a countdown is running, a second flee is not allowed.
			assertFalse(new FleeAction(c, mine).isAllowed());
			// The ship stays present for COUNTDOWN_LENGTH - 1 turns and leaves on the next: with a
			// length of 3, turns 1 and 2 keep it and the third removes it.
			for (int turn = 1; turn < FleeAction.COUNTDOWN_LENGTH; turn++) {
				mine.effectAndEquipmentTurn();
				assertTrue(mine.get(ShipStat.IS_PRESENT));
			}
			mine.effectAndEquipmentTurn();
			assertFalse(mine.get(ShipStat.IS_PRESENT));
			// With the player's ship gone, only the Thellurm side is left.
			assertFalse(c.moreThanOneSideStillExists());
		});
	}

	@Test
	void theTextViewPrintsTheSidesTheirStatsAndTheGridUntilTheFightEnds() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		printingTo(out, () -> CLUIExample.main(new String[] { "1" }));
		String text = out.toString();
		assertTrue(text.startsWith("Thellurm:"));
		assertTrue(text.contains("Nemans:"));
		assertTrue(text.contains("Max Energy:"));
		assertTrue(text.contains("NEMANS's TURN"));
		// The grid: a line of 160 cells with the ships' first letters on it.
		assertTrue(text.matches("(?s).*\\n *T *\\n.*") || text.matches("(?s).*\\n[ T]{160}\\n.*"));
		assertTrue(text.contains("Fight over after "));
	}

	private Field field(String name) throws Exception {
		// getDeclaredField finds only fields declared on CombatGUI itself, not inherited ones.
		Field f = CombatGUI.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** One pass of the combat screen's game loop over the inputs queued so far. */
	private void pass() throws Exception {
		Method m = CombatGUI.class.getDeclaredMethod("processInputs", Graphics2D.class);
		m.setAccessible(true);
		m.invoke(gui, g);
	}

	private KeyEvent key(int id, int code) {
		// when and modifiers are 0, and there is no key character, as with an arrow key.
		return new KeyEvent(keySource, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	/** A drag from the event thread, while the game loop makes a pass every 20 ms. */
	private Object drag(Point p, Object owner) throws Exception {
		CompletableFuture<Object> f = new CompletableFuture<Object>();
		// gui.drag runs on the event thread; the sleep gives it time to start before the first
		// pass.
		EventQueue.invokeLater(() -> f.complete(gui.drag(g, p, owner)));
		Thread.sleep(20);
		// This thread keeps making loop passes until the event-thread call completes, so a drag
		// that waits on the loop is served.
		while (!f.isDone()) {
			pass();
			Thread.sleep(20);
		}
		return f.get();
	}

	@Test
	void aDragStartingOnAQuestionAfterAMapDragIsNotTheMaps() throws Exception {
		SpriteEngine se = (SpriteEngine) field("spriteEngine").get(gui);
		// A new drag with no owner on the map is claimed by gui itself.
		assertSame(gui, drag(new Point(100, 100), null));
		drag(new Point(130, 90), gui);
		// Moving from (100, 100) to (130, 90) is dx = 30, which shifts the x scroll to -30.
		assertEquals(-30, se.getXScroll());
		// A pass without input, then a question opens and the next drag starts on it.
		pass();
		// A question is opened by writing the private field directly.
		field("currentQuestion").set(gui, new Question("Surrender?"));
		// null shows that the map does not claim the new drag.
		assertNull(drag(new Point(200, 200), null));
	}

	@Test
	void anArrowKeyLetGoWhileTheLoopHandlesInputsStopsTheScrolling() throws Exception {
		gui.setCombat(new Combat(new Random(1), -80, 80, -80, 80));
		ScrollAnimation scroll = (ScrollAnimation) field("scrollAnimation").get(gui);
		// A button whose click comes just before the arrow key is let go, so the release is
		// queued while the loop is still handling the click.
		((SpriteEngine) field("spriteEngine").get(gui)).add(new ClickableSprite() {
			public Rectangle getBounds() { return new Rectangle(0, 0, 50, 50); }
			public void draw(Graphics2D g) {}
			public Layer getLayer() { return Layer.GUI; }
			public boolean isScrolled() { return false; }
			public String getToolTip(Point p) { return null; }
			public boolean click(Point p) { gui.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT)); return true; }
			public boolean hover(Point p) { return false; }
			public boolean noHover() { return false; }
		});
		// Press, click and pass all run on the event thread; during the pass the sprite's click
		// queues the key release.
		EventQueue.invokeAndWait(() -> {
			gui.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT));
			gui.click(g, new Point(10, 10));
			try { pass(); } catch (Exception e) { throw new RuntimeException(e); }
		});
		// The release was queued during that pass, so the right-arrow speed is still set.
		assertEquals(ScrollAnimation.SCROLL_SPEED, scroll.keyDx);
		pass();
		// The next pass handles the queued release and stops the scroll.
		assertEquals(0, scroll.keyDx);
	}

	@Test
	void aDelayedHitStartsAndShowsOnceItsDelayIsOver() throws Exception {
		SpriteEngine se = (SpriteEngine) field("spriteEngine").get(gui);
		// Index 0 counts starts and index 1 counts ticks; an array because the anonymous class can
		// only capture an effectively final variable.
		int[] startsAndTicks = new int[2];
		// Like an asteroid hit: it shows all in its one tick and is done after it.
		se.add(new DelayedAnimation(2, new Animation() {
			public void start() { startsAndTicks[0]++; }
			public void tick() { startsAndTicks[1]++; }
			public boolean removeMe() { return true; }
			public Runnable runThis() { return null; }
			public boolean isBlocking() { return true; }
		}, false));
		for (int i = 0; i < 5; i++) { se.tick(); }
		// Over five ticks the wrapped animation starts once and ticks once, then is removed, since
		// removeMe returns true.
		assertArrayEquals(new int[] { 1, 1 }, startsAndTicks);
		assertFalse(se.isAnimating());
	}
}
