package com.braveno.logo;

import com.braveno.sess.DataPreloader;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.SEGame;
import com.braveno.sess.gui.GameView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

/**
 * The first screen: the title image on black, with a progress bar below it that follows the
 * preload. Ignores all input.
 */
public class SplashScreen implements GameView, DataPreloader.ProgressListener {
	private static final Color BAR_EDGE_C = new Color(127, 127, 127);
	private static final Color BAR_C = new Color(191, 191, 255);
	private static final int BAR_HEIGHT = 12;

	private final SEGame game;
	private final MediaProvider media;
	private final int width;
	private final int height;
	private final Rectangle screenRect;
	private final Rectangle barRect;
	/** Share of the preload done, from 0 to 1. */
	private volatile double progress = 0.0;
	/**
	 * Volatile, so that flags set by progress() are seen by update() when the two run on different
	 * threads.
	 */
	private volatile boolean fullUpdateNeeded = true;
	private volatile boolean barUpdateNeeded = false;

	public SplashScreen(SEGame game, MediaProvider media, int width, int height) {
		this.game = game;
		this.media = media;
		this.width = width;
		this.height = height;
		screenRect = new Rectangle(0, 0, width, height);
		// Half the screen wide, centred, two thirds of the way down.
		barRect = new Rectangle(width / 4, height * 2 / 3, width / 2, BAR_HEIGHT);
	}

	/** Records the progress and redraws the bar at once, since the preload holds up the render tick. */
	@Override public void progress(int done, int total) {
		// A total of 0 or less counts as finished. The ratio is kept within 0 to 1 so the fill
		// never passes the frame: 3 of 12 gives 0.25.
		progress = total <= 0 ? 1.0 : Math.max(0.0, Math.min(1.0, done / (double) total));
		barUpdateNeeded = true;
		game.update();
	}

	/** Redraws everything after forceUpdate, only the bar after a progress change, else nothing. */
	@Override public Rectangle update(Graphics2D g) {
		if (fullUpdateNeeded) {
			fullUpdateNeeded = false;
			// A full redraw draws the bar as well, so any pending bar update is dropped.
			barUpdateNeeded = false;
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, width, height);
			BufferedImage logo = media.getImage("sesstitle.png");
			if (logo != null) {
				// Centred horizontally, and vertically in the space above the bar.
				g.drawImage(logo, (width - logo.getWidth()) / 2, (barRect.y - logo.getHeight()) / 2, null);
			}
			drawBar(g);
			return screenRect;
		}
		if (barUpdateNeeded) {
			barUpdateNeeded = false;
			drawBar(g);
			// One pixel wider and taller than barRect because drawRect's outline reaches x + width
			// and y + height.
			return new Rectangle(barRect.x, barRect.y, barRect.width + 1, barRect.height + 1);
		}
		return null;
	}

	private void drawBar(Graphics2D g) {
		g.setColor(Color.BLACK);
		// Clearing first wipes the old fill and the outline, including that extra pixel row and
		// column.
		g.fillRect(barRect.x, barRect.y, barRect.width + 1, barRect.height + 1);
		g.setColor(BAR_C);
		// The fill leaves a one-pixel gap inside the outline. With a 400-wide bar the full fill is
		// 397 pixels, from x + 2 to x + 398.
		g.fillRect(barRect.x + 2, barRect.y + 2, (int) ((barRect.width - 3) * progress), barRect.height - 3);
		g.setColor(BAR_EDGE_C);
		g.drawRect(barRect.x, barRect.y, barRect.width, barRect.height);
	}

	@Override public void forceUpdate() {
		// Only this sets fullUpdateNeeded again, so the logo is repainted only on the next
		// update() after this call.
		fullUpdateNeeded = true;
	}

	@Override public void click(Graphics2D g, Point p) {}

	@Override public void mouseReleased() {}

	/** Never claims a drag. */
	@Override public Object drag(Graphics2D g, Point p, Object dragThing) {
		return null;
	}

	@Override public void mouseMoved(Graphics2D g, Point p) {}

	@Override public void keyPressed(KeyEvent ke) {}

	@Override public void keyReleased(KeyEvent ke) {}

	@Override public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {}

	@Override public String getTooltipText(Graphics2D g, Point p) {
		return null;
	}
}
