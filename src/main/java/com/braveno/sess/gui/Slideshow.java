/*
 * Shows story slides one at a time: start resets to the first slide and requests a redraw, each
 * click or key press advances through next, and update paints the current slide only when a redraw
 * is flagged. After the last slide, or at once when the slides name has no texts, the follow-up
 * Runnable runs.
 */
package com.braveno.sess.gui;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.SEGame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

/**
 * Shows a named series of story slides full screen, a picture above its text, then runs a
 * follow-up. A click or a key moves on to the next slide.
 */
public class Slideshow implements GameView {
	/** The slides shown when a new game starts. */
	public static final String NEW_GAME = "newgame";

	private static final String[] NEW_GAME_TEXTS = {
		"The galaxy's edge is mostly empty, which is exactly why Fleet HQ wants someone to go and look at it.",
		"You have been given a ship, a crew, a tank of fuel and a budget that the accountants describe as "
				+ "\"adventurous\". Explore the uncharted stars, meet whoever lives there, and try not to start any wars.",
		"Above all, come back before the fuel runs out. Nobody at Fleet HQ wants to explain a lost ship to the "
				+ "press.",
	};

	private final SEGame game;
	private final int width;
	private final int height;
	private final String slides;
	private final String[] texts;
	private final Runnable then;
	private final MediaProvider media;
	private final Skin skin;
	private int current = 0;
	private boolean updateNeeded = true;

	/**
	 * then runs once the slides are over.
	 */
	public Slideshow(SEGame game, int width, int height, String slides, Runnable then, MediaProvider media, Skin skin) {
		this.game = game;
		this.width = width;
		this.height = height;
		this.slides = slides;
		// Only the NEW_GAME name has texts; any other name gets none, so start runs the follow-up
		// straight away.
		this.texts = NEW_GAME.equals(slides) ? NEW_GAME_TEXTS : new String[0];
		this.then = then;
		this.media = media;
		this.skin = skin;
	}

	public void start() {
		current = 0;
		if (texts.length == 0) {
			then.run();
			return;
		}
		forceUpdate();
		game.update();
	}

	/** Shows the next slide, or runs the follow-up after the last one. */
	private void next() {
		// Once past the last slide, further clicks and keys do nothing, so the follow-up runs only
		// once.
		if (current >= texts.length) { return; }
		current++;
		if (current == texts.length) {
			then.run();
			return;
		}
		forceUpdate();
		game.update();
	}

	@Override
	public Rectangle update(Graphics2D g) {
		// Draws only after forceUpdate, so repeated calls without a change return null.
		if (!updateNeeded || current >= texts.length) { return null; }
		updateNeeded = false;
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, width, height);
		int textWidth = width * 2 / 3;
		// The text block is two thirds of the width, with its top at two thirds of the height; for
		// a width of 900 it is 600 wide and starts at x 150.
		Rectangle textR = skin.getTextRect(g, new Point((width - textWidth) / 2, height * 2 / 3), Skin.Style.SLIDESHOW, textWidth, texts[current]);
		// Recentres on the measured width, which may be narrower than textWidth.
		textR.x = (width - textR.width) / 2;
		BufferedImage img = media.getImage("slides/" + slides + "/" + current + ".png");
		if (img != null) {
			// Centres the picture in the space above the text: with the text at y 400 and a 200
			// high image, the image's top is at 100.
			g.drawImage(img, (width - img.getWidth()) / 2, (textR.y - img.getHeight()) / 2, null);
		}
		skin.text(g, textR, Skin.Style.SLIDESHOW, texts[current]);
		return new Rectangle(0, 0, width, height);
	}

	@Override
	public void click(Graphics2D g, Point p) {
		next();
	}

	@Override
	public void mouseReleased() {}

	@Override
	public Object drag(Graphics2D g, Point p, Object dragOwner) {
		return dragOwner;
	}

	@Override
	public void mouseMoved(Graphics2D g, Point p) {}

	@Override
	public void keyPressed(KeyEvent ke) {
		next();
	}

	@Override
	public void keyReleased(KeyEvent ke) {}

	@Override
	public void forceUpdate() {
		updateNeeded = true;
	}

	@Override
	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {}

	@Override
	public String getTooltipText(Graphics2D g, Point p) {
		return null;
	}
}
