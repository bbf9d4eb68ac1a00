/*
 * Draws a scrollable combat view: a cached background of nebula, stars, asteroids, grid and
 * playfield border, with sprites painted layer by layer on top. Only a dirty rectangle is
 * repainted; it is kept in sprite (scrolled) space and turned into screen space at draw time.
 * Clicks, hovers and tooltip lookups reach sprites after the point is shifted by the scroll offset
 * for scrolled sprites, while unscrolled sprites use raw screen points. tick() advances animations
 * and answers tooltip requests that getTooltipText posts from another thread. setCombat must come
 * before any background rebuild or waitForAnimationsToStop.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.Pair;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.Until;
import com.braveno.sess.gui.combat.animation.Animation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

public class SpriteEngine implements RedrawManager {
	private static final Color GRID_C = new Color(127, 127, 255, 63);
	private static final Color BORDER_C = Color.WHITE;
	private static final Color BEYOND_C = new Color(255, 255, 255, 127);
	private final MediaProvider media;
	private final Skin skin;
	private final Rectangle bounds;
	private Combat c;
	private final BufferedImage backBackground;
	private final BufferedImage background;
	private boolean backgroundRedrawNeeded = true;
	private int xScroll, yScroll;
	/**
	 * Each starlet pairs a random position with one of eight grey pixels; the set is fixed at
	 * construction and repainted on every background rebuild.
	 */
	private ArrayList<Pair<Point, BufferedImage>> starlets = new ArrayList<Pair<Point, BufferedImage>>();
	private boolean enabled = false;
	private boolean updateAll = false;
	/**
	 * Union of pending dirty areas in sprite space; null means nothing is waiting to be redrawn.
	 */
	private Rectangle redrawRectInSpriteSpace = null;
	private ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	private ArrayList<ClickableSprite> hoveredSprites = new ArrayList<ClickableSprite>();
	private ArrayList<Animation> animations = new ArrayList<Animation>();
	/**
	 * True while any blocking animation runs; add only sets it, tick recomputes it from scratch.
	 */
	private boolean isAnimating = false;
	
	/**
	 * Tooltip handshake: the caller sets the request and spins until tick clears it, so both
	 * fields are volatile to be seen across threads.
	 */
	private volatile Point currentToolTipRequest = null;
	private volatile String toolTipResponse = null;
	
	public SpriteEngine(MediaProvider media, Skin skin, Rectangle bounds) {
		this.media = media;
		this.skin = skin;
		this.bounds = bounds;
		backBackground = media.createImage(bounds.width, bounds.height, false);
		Graphics2D g = backBackground.createGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, bounds.width, bounds.height);
		g.drawImage(media.getImage("nebulas/0.png"), 0, 0, null);
		g.dispose();
		background = media.createImage(bounds.width, bounds.height, false);
		// Greys run from 63 up to 63 + 7 * 24 = 231.
		BufferedImage[] stars = new BufferedImage[8];
		for (int i = 0; i < 8; i++) {
			stars[i] = media.createImage(1, 1, false);
			g = stars[i].createGraphics();
			g.setColor(new Color(63 + i * 24, 63 + i * 24, 63 + i * 24));
			g.fillRect(0, 0, 1, 1);
			g.dispose();
		}
		Random r = new Random();
		// One star per 3000 pixels, e.g. an 800x600 view gets 160 stars.
		int numStars = bounds.width * bounds.height / 3000;
		starlets.ensureCapacity(numStars);
		for (int i = 0; i < numStars; i++) {
			starlets.add(new Pair<Point, BufferedImage>(new Point(r.nextInt(bounds.width), r.nextInt(bounds.height)), stars[r.nextInt(8)]));
		}
	}
	
	public void setCombat(Combat c) { this.c = c; }
	
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	
	public Rectangle getBounds() { return new Rectangle(bounds); }
	
	public void click(Point p) {
		Point spriteP = new Point(p.x + xScroll, p.y + yScroll);
		Layer[] layers = Layer.values();
		// Topmost layer gets the click first.
		for (int i = layers.length - 1; i >= 0; i--) {
			Layer l = layers[i];
			// Within a layer, sprites are tried in list order and the first whose click returns
			// true consumes the click.
			for (Sprite s : sprites) {
				if (s.getLayer() != l) { continue; }
				if (!(s instanceof ClickableSprite)) { continue; }
				ClickableSprite cs = (ClickableSprite) s;
				if (s.isScrolled()) {
					if (!cs.getBounds().contains(spriteP)) { continue; }
					if (cs.click(spriteP)) { return; }
				} else {
					if (!cs.getBounds().contains(p)) { continue; }
					if (cs.click(p)) { return; }
				}
			}
		}
	}
	
	/**
	 * Sprites the pointer has left get noHover; any sprite whose hover state changes has its
	 * bounds marked dirty in its own coordinate space.
	 */
	public void hover(Point p) {
		ArrayList<ClickableSprite> currentlyHoveredSprites = new ArrayList<ClickableSprite>();
		Point spriteP = new Point(p.x + xScroll, p.y + yScroll);
		for (Sprite s : sprites) {
			if (!(s instanceof ClickableSprite)) { continue; }
			ClickableSprite cs = (ClickableSprite) s;
			if (s.isScrolled()) {
				if (!cs.getBounds().contains(spriteP)) { continue; }
				currentlyHoveredSprites.add(cs);
				if (cs.hover(spriteP)) { changed(cs.getBounds()); }
			} else {
				if (!cs.getBounds().contains(p)) { continue; }
				currentlyHoveredSprites.add(cs);
				if (cs.hover(p)) { changedUnScrolled(cs.getBounds()); }
			}
		}
		// After this, hoveredSprites holds only sprites the pointer has just left.
		hoveredSprites.removeAll(currentlyHoveredSprites);
		for (ClickableSprite s : hoveredSprites) {
			if (s.isScrolled()) {
				if (s.noHover()) { changed(s.getBounds()); }
			} else {
				if (s.noHover()) { changedUnScrolled(s.getBounds()); }
			}
		}
		hoveredSprites.clear();
		hoveredSprites.addAll(currentlyHoveredSprites);
	}
	
	public String getTooltipText(Point p) {
		// Returns only after tick, running on another thread, has answered and cleared the
		// request.
		currentToolTipRequest = p;
		while (currentToolTipRequest != null) { try { Thread.sleep(10); } catch (InterruptedException ex) { } }
		return toolTipResponse;
	}
	
	public void add(Sprite s) { sprites.add(s); }
	
	public void remove(Sprite s) { sprites.remove(s); }
	
	public void addAll(Collection<Animation> c) {
		for (Animation a : c) { add(a); }
	}
	
	public void add(Animation a) {
		animations.add(a);
		a.start();
		isAnimating = isAnimating || a.isBlocking();
	}
	
	public void remove(Animation a) { animations.remove(a); }
	
	public void setScroll(int xScroll, int yScroll) {
		// Clamps so the view centre (scroll plus half the size) stays within -1280..1280; with
		// width 800, xScroll is held to -1680..880.
		if (xScroll < -1280 - bounds.width / 2) { xScroll = -1280 - bounds.width / 2; }
		if (xScroll > 1280 - bounds.width / 2) { xScroll = 1280 - bounds.width / 2; }
		if (yScroll < -1280 - bounds.height / 2) { yScroll = -1280 - bounds.height / 2; }
		if (yScroll > 1280 - bounds.height / 2) { yScroll = 1280 - bounds.height / 2; }
		this.xScroll = xScroll;
		this.yScroll = yScroll;
		// Scrolling moves everything, so the whole view and the cached background are marked
		// stale.
		updateAll();
	}
	
	public int getXScroll() { return xScroll; }	
	public int getYScroll() { return yScroll; }
	
	public void updateAll() {
		updateAll = true;
		backgroundRedrawNeeded = true;
	}
	
	public void tick() {
		if (currentToolTipRequest != null) {
			toolTipResponse = null;
			Point p = new Point(currentToolTipRequest.x + xScroll, currentToolTipRequest.y + yScroll);
			// The first sprite in list order with a non-null tooltip at the point wins; layers are
			// not considered.
			for (Sprite s : sprites) {
				if (s.isScrolled()) {
					if (!s.getBounds().contains(p)) { continue; }
					String toolTip = s.getToolTip(p);
					if (toolTip == null) { continue; }
					toolTipResponse = toolTip;
					break;
				} else {
					if (!s.getBounds().contains(currentToolTipRequest)) { continue; }
					String toolTip = s.getToolTip(currentToolTipRequest);
					if (toolTip == null) { continue; }
					toolTipResponse = toolTip;
					break;
				}
			}
			currentToolTipRequest = null;
		}
		boolean newIsAnimating = false;
		ArrayList<Runnable> runUs = new ArrayList<Runnable>();
		// Iterates a copy so removals here do not disturb the loop; callbacks run only after every
		// animation has ticked.
		for (Animation a : new ArrayList<Animation>(animations)) {
			a.tick();
			if (a.runThis() != null) { runUs.add(a.runThis()); }
			if (a.removeMe()) {
				animations.remove(a);
				continue;
			}
			if (a.isBlocking()) { newIsAnimating = true; }
		}
		for (Runnable r : runUs) {
			r.run();
		}
		isAnimating = newIsAnimating;
	}
	
	public boolean isAnimating() { return isAnimating; }
	
	public void waitForAnimationsToStop() {
		// Hands control to the combat's animateUntil until no blocking animation remains.
		c.animateUntil(new Until() { public boolean until() {
			return !SpriteEngine.this.isAnimating();
		} });
	}
	
	/**
	 * Returns the screen rectangle repainted, or null when disabled or nothing is dirty.
	 */
	public Rectangle update(Graphics2D g) {
		if (!enabled) { return null; }
		if (redrawRectInSpriteSpace == null && !updateAll) { return null; }
		Rectangle redrawRectInGraphicsSpace;
		if (updateAll) {
			redrawRectInGraphicsSpace = new Rectangle(bounds);
			updateAll = false;
		} else {
			redrawRectInGraphicsSpace = new Rectangle(
					redrawRectInSpriteSpace.x - xScroll,
					redrawRectInSpriteSpace.y - yScroll,
					redrawRectInSpriteSpace.width, redrawRectInSpriteSpace.height);
			// Clipping to the view drops parts of the dirty area that are scrolled off screen.
			redrawRectInGraphicsSpace = redrawRectInGraphicsSpace.intersection(bounds);
		}
		if (redrawRectInGraphicsSpace.isEmpty()) {
			redrawRectInSpriteSpace = null;
			return null;
		}
		// Rebuilt from the clipped rectangle so scrolled sprites are tested only against the
		// visible part.
		redrawRectInSpriteSpace = new Rectangle(
				redrawRectInGraphicsSpace.x + xScroll,
				redrawRectInGraphicsSpace.y + yScroll,
				redrawRectInGraphicsSpace.width, redrawRectInGraphicsSpace.height);
		Shape clip = g.getClip();
		g.clip(redrawRectInGraphicsSpace);
		drawBackground(g);
		// Scrolled sprites draw in sprite coordinates; unscrolled ones undo this translation
		// around their own draw.
		g.translate(-xScroll, -yScroll);
		// Layers paint in enum order, so later layers cover earlier ones, matching click's
		// last-to-first order.
		for (Layer layer : Layer.values()) {
			for (Sprite s : sprites) {
				if (s.isScrolled()) {
					if (s.getLayer() != layer) { continue; }
					if (!s.getBounds().intersects(redrawRectInSpriteSpace)) { continue; }
					s.draw(g);
				} else {
					if (s.getLayer() != layer) { continue; }
					if (!s.getBounds().intersects(redrawRectInGraphicsSpace)) { continue; }
					g.translate(xScroll, yScroll);
					s.draw(g);
					g.translate(-xScroll, -yScroll);
				}
			}
		}
		g.translate(xScroll, yScroll);
		g.setClip(clip);
		redrawRectInSpriteSpace = null;
		return redrawRectInGraphicsSpace;
	}
	
	private void drawBackground(Graphics2D otherG) {
		// The background image is rebuilt only after updateAll; otherwise it is just copied.
		if (backgroundRedrawNeeded) {
			Graphics2D g = background.createGraphics();
			g.drawImage(backBackground, 0, 0, null);
			int w = bounds.width;
			int h = bounds.height;
			for (Pair<Point, BufferedImage> s : starlets) {
				g.drawImage(s.b, s.a.x, s.a.y, null);
			}
			// Pixel position of the first grid column, forced to zero or below; with a grid size
			// of 20, xScroll 35 gives -15, and xScroll -35 gives 15 - 20 = -5.
			int xOffset = -xScroll % CombatGUI.GRID_SIZE;
			int yOffset = -yScroll % CombatGUI.GRID_SIZE;
			if (xOffset > 0) { xOffset -= CombatGUI.GRID_SIZE; }
			if (yOffset > 0) { yOffset -= CombatGUI.GRID_SIZE; }
			// The asteroid grid is offset by 80 cells from scroll space.
			int xGridStart = (xScroll + xOffset) / CombatGUI.GRID_SIZE + 80;
			int yGridStart = (yScroll + yOffset) / CombatGUI.GRID_SIZE + 80;
			byte[][] asteroidGrid = c.getAsteroidGrid();
			// One extra row and column cover cells only partly inside the view.
			for (int yy = 0; yy < h / CombatGUI.GRID_SIZE + 1; yy++) {
				for (int xx = 0; xx < w / CombatGUI.GRID_SIZE + 1; xx++) {
					// The grid is indexed [row][column]; cells beyond its edges are skipped.
					if (yGridStart + yy < 0 || xGridStart + xx < 0 || yGridStart + yy >= asteroidGrid.length || xGridStart + xx >= asteroidGrid[0].length) { continue; }
					byte asteroid = asteroidGrid[yGridStart + yy][xGridStart + xx];
					if (asteroid > 0) {
						int aImg = asteroid / 11;
						// Images above index 2 cycle through 3 phases, the others through 8, and
						// the phase shifts with the cell position so neighbouring cells differ.
						int aPhase = (yGridStart + yy + xGridStart + xx + asteroid) % (aImg > 2 ? 3 : 8);
						g.drawImage(media.getImage("Asteroids/" + aImg + "-" + aPhase + ".png"), xx * CombatGUI.GRID_SIZE + xOffset, yy * CombatGUI.GRID_SIZE + yOffset, null);
					}
				}
			}
			g.setColor(GRID_C);
			// Starts whole cells left of the view, aligned to the scroll, and steps one cell at a
			// time until past the right edge.
			for (int x = -xScroll % CombatGUI.GRID_SIZE - ((bounds.width / 2) / CombatGUI.GRID_SIZE + 1) * CombatGUI.GRID_SIZE; x < bounds.width; x += CombatGUI.GRID_SIZE) {
				g.drawLine(x, 0, x, bounds.height);
			}
			for (int y = -yScroll % CombatGUI.GRID_SIZE - ((bounds.height / 2) / CombatGUI.GRID_SIZE + 1) * CombatGUI.GRID_SIZE; y < bounds.height; y += CombatGUI.GRID_SIZE) {
				g.drawLine(0, y, bounds.width, y);
			}
			// The playfield, -1280..1280 in sprite space on both axes, mapped to screen space.
			Rectangle borderR = new Rectangle(-1280 - xScroll, -1280 - yScroll, 2560, 2560);
			if (!borderR.contains(bounds)) {
				g.setColor(BEYOND_C);
				Shape clip = g.getClip();
				// Only the part of the view outside the playfield is tinted; the border outline is
				// drawn after the clip is restored.
				Area nc = new Area(bounds);
				nc.subtract(new Area(borderR));
				g.clip(nc);
				g.fillRect(0, 0, bounds.width, bounds.height);
				g.setClip(clip);
				g.setColor(BORDER_C);
				g.drawRect(borderR.x, borderR.y, borderR.width, borderR.height);
			}
			g.dispose();
			backgroundRedrawNeeded = false;
		}
		otherG.drawImage(background, 0, 0, null);
	}

	@Override
	public void changed(Rectangle r) {
		// Copies the first rectangle so later unions do not change the caller's object.
		if (redrawRectInSpriteSpace == null) {
			redrawRectInSpriteSpace = new Rectangle(r);
		} else {
			redrawRectInSpriteSpace.add(r);
		}
	}
	
	public void changedUnScrolled(Rectangle r) {
		// Converts a screen-space rectangle to sprite space by adding the scroll.
		Rectangle r2 = new Rectangle(r.x + xScroll, r.y + yScroll, r.width, r.height);
		changed(r2);
	}
}
