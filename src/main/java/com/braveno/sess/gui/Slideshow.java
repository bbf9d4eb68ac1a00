package com.braveno.sess.gui;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.SEGame;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * Shows a named series of story slides full screen, then runs a follow-up.
 */
public class Slideshow implements GameView {
	/** The slides shown when a new game starts. */
	public static final String NEW_GAME = "newgame";

	private final Runnable then;

	/**
	 * then runs once the slides are over.
	 */
	public Slideshow(SEGame game, int width, int height, String slides, Runnable then, MediaProvider media, Skin skin) {
		this.then = then;
	}

	public void start() {
		// Filled by a later issue: show the slides one after another before running then; until
		// then the game goes straight on.
		then.run();
	}

	@Override
	public Rectangle update(Graphics2D g) {
		// Filled by a later issue: draw the current slide.
		return null;
	}

	@Override
	public void click(Graphics2D g, Point p) {
		// Filled by a later issue: move on to the next slide.
	}

	@Override
	public void mouseReleased() {
		// Filled by a later issue: nothing to finish yet.
	}

	@Override
	public Object drag(Graphics2D g, Point p, Object dragThing) {
		// Filled by a later issue: slides take no drags.
		return dragThing;
	}

	@Override
	public void mouseMoved(Graphics2D g, Point p) {
		// Filled by a later issue: slides ignore the pointer.
	}

	@Override
	public void keyPressed(KeyEvent ke) {
		// Filled by a later issue: move on to the next slide or skip them all.
	}

	@Override
	public void keyReleased(KeyEvent ke) {
		// Filled by a later issue: slides ignore key releases.
	}

	@Override
	public void forceUpdate() {
		// Filled by a later issue: redraw the current slide in full.
	}

	@Override
	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		// Filled by a later issue: slides ignore the wheel.
	}

	@Override
	public String getTooltipText(Graphics2D g, Point p) {
		// Filled by a later issue: slides have no tooltips.
		return null;
	}
}
