package com.braveno.sess.gui;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Interaction;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.Navigation;
import com.braveno.sess.NebulaGrids;
import com.braveno.sess.PlayerShipController;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChoiceRequest;
import com.braveno.sess.addonchooser.ListAddonChooser;
import com.braveno.sess.gui.Skin.Style;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The star map of the main game view: the stars, the nebulae, the player's ship and its course,
 * the date, the latest messages and the manual. It spans mapWidth and leaves the left infoWidth
 * pixels under the ship info panel. One map unit is one pixel; the view scrolls by dragging, the
 * arrow keys, the mouse wheel and the minimap.
 */
public class StarMap2 {
	/** How far from a star or the ship, in pixels, a click or the pointer still hits it. */
	private static final int HIT_DISTANCE = 8;
	/**
	 * Star 0 of the universe's list is the home star and is drawn larger.
	 */
	private static final int STAR_RADIUS = 4;
	private static final int HOME_STAR_RADIUS = 6;
	/** Pixels scrolled per render tick while an arrow key is held. */
	private static final int KEY_SCROLL_STEP = 16;
	/** Pixels scrolled per notch of the mouse wheel. */
	private static final int WHEEL_SCROLL_STEP = 48;
	private static final int MAX_MESSAGES = 3;
	private static final long MESSAGE_DURATION = 6000;
	/**
	 * Dates are in milliseconds, so date / DAY is the number of whole days passed.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/** Starting alpha of a flash, which fades to nothing over the flash's ticks. */
	private static final int FLASH_ALPHA = 128;
	private static final int HELP_WIDTH = 520;
	/** Space between the map's edges and an encounter's window. */
	private static final int MARGIN = 20;
	/** Map units between the points at which a course is checked for nebulae. */
	private static final double COURSE_STEP = 5;

	private static final Color NEBULA_C = new Color(110, 60, 170, 110);
	private static final Color KNOWN_STAR_C = new Color(255, 255, 220);
	private static final Color UNEXPLORED_STAR_C = new Color(150, 150, 150);
	private static final Color SHIP_C = new Color(0, 255, 0);
	private static final Color DESTINATION_C = new Color(0, 191, 0);

	private final Universe u;
	private final int mapWidth;
	private final int height;
	private final int infoWidth;
	private final Skin skin;

	/** Screen position = map position - scroll. */
	private int scrollX;
	private int scrollY;
	private boolean centred;
	/**
	 * Volatile because forceUpdate() and isUpdateNeeded() read and write it without the lock.
	 */
	private volatile boolean dirty = true;

	private Star hoverStar;
	private boolean pressedOnMap;
	private Point lastDragPoint;
	private boolean scrollLeft, scrollRight, scrollUp, scrollDown;

	private BufferedImage nebulaImage;

	private Color flashColor;
	private int flashTotal;
	private int flashLeft;
	private boolean flashShown;

	/* What the last update drew, to tell in tick() whether anything changed. */
	private Point2D.Double drawnShipPosition;
	private Star drawnDestination;
	private long drawnDay = -1;
	private int drawnKnownStars = -1;
	private boolean drawnHelp;
	private List<Universe.Message> drawnMessages = new ArrayList<Universe.Message>();

	/* The windows of encounters, drawn over the map while they are up. */
	private final InteractionRenderer interactionRenderer;
	private final ListAddonChooser addonChooser;
	private final CrewMemberInfo crewMemberInfo;
	private Interaction drawnInteraction;
	private AddonChoiceRequest drawnChoiceRequest;
	private CrewMember drawnInfoCrewMember;

	public StarMap2(Universe u, int mapWidth, int height, int infoWidth, MediaProvider media, Skin skin) {
		this.u = u;
		this.mapWidth = mapWidth;
		this.height = height;
		this.infoWidth = infoWidth;
		this.skin = skin;
		interactionRenderer = new InteractionRenderer(skin, Style.ENCOUNTER);
		interactionRenderer.setBounds(new Rectangle(infoWidth + MARGIN, MARGIN, mapWidth - infoWidth - MARGIN * 2, height - MARGIN * 2));
		addonChooser = new ListAddonChooser(skin, u, media, interactionRenderer.getBounds());
		crewMemberInfo = new CrewMemberInfo(u, skin, media, mapWidth, height);
		centreOnShip();
	}

	/* ***** View ***** */

	/**
	 * Scrolls the map so that the map point is in the middle of the part not covered by the ship
	 * info panel, as far as the map's edges allow.
	 */
	public synchronized void centreOn(Point2D mapPoint) {
		// With infoWidth 200 and mapWidth 1000 the view is 800 wide; for map x 1000, scrollX is
		// 1000 - 200 - 400 = 400, and the point lands at screen x 600, the middle of the view.
		scrollX = (int) Math.round(mapPoint.getX()) - infoWidth - getViewWidth() / 2;
		scrollY = (int) Math.round(mapPoint.getY()) - height / 2;
		clampScroll();
		dirty = true;
	}

	/**
	 * The part of the map shown right of the ship info panel, in map units.
	 */
	public synchronized Rectangle getVisibleArea() {
		return new Rectangle(infoWidth + scrollX, scrollY, getViewWidth(), height);
	}

	private int getViewWidth() {
		return mapWidth - infoWidth;
	}

	private void centreOnShip() {
		Spaceship ship = u.myShip();
		// Without a ship, centred stays false and tick() tries again.
		if (ship == null) { return; }
		centreOn(ship.getPosition());
		centred = true;
	}

	private void scrollBy(int dx, int dy) {
		scrollX += dx;
		scrollY += dy;
		clampScroll();
		dirty = true;
	}

	/**
	 * Keeps the visible area inside the map, or centres the map where it is smaller than the view.
	 */
	private void clampScroll() {
		// The clamp works on the visible area's start, not on scrollX. scrollX can therefore reach
		// -infoWidth, which puts map x 0 at the panel's right edge.
		scrollX = clamp(infoWidth + scrollX, Universe.MAP_WIDTH, getViewWidth()) - infoWidth;
		scrollY = clamp(scrollY, Universe.MAP_HEIGHT, height);
	}

	private static int clamp(int viewStart, int mapSize, int viewSize) {
		// A map smaller than the view gets a negative start that centres it: a map 500 wide in an
		// 800 wide view gives -150.
		if (viewSize >= mapSize) { return (mapSize - viewSize) / 2; }
		return Math.max(0, Math.min(mapSize - viewSize, viewStart));
	}

	private Point2D.Double toMap(Point screen) {
		return new Point2D.Double(screen.x + scrollX, screen.y + scrollY);
	}

	/**
	 * The star nearest to the screen point within HIT_DISTANCE, or null. Points under the ship
	 * info panel hit nothing.
	 */
	private Star starAt(Point screen) {
		if (screen == null || screen.x < infoWidth) { return null; }
		Point2D.Double p = toMap(screen);
		Star nearest = null;
		// Starting at HIT_DISTANCE keeps out stars farther than that. Because of <=, the later of
		// two equally near stars wins.
		double nearestDistance = HIT_DISTANCE;
		for (Star s : u.getStars()) {
			double d = s.getPosition().distance(p);
			if (d <= nearestDistance) {
				nearest = s;
				nearestDistance = d;
			}
		}
		return nearest;
	}

	/* ***** Updating ***** */

	/**
	 * Notes what changed since the last update: the ship, its course, the date, the stars, the
	 * messages, the manual, held arrow keys and a running flash.
	 */
	public synchronized void tick(Graphics2D g) {
		if (!centred) { centreOnShip(); }
		int dx = (scrollRight ? KEY_SCROLL_STEP : 0) - (scrollLeft ? KEY_SCROLL_STEP : 0);
		int dy = (scrollDown ? KEY_SCROLL_STEP : 0) - (scrollUp ? KEY_SCROLL_STEP : 0);
		if (dx != 0 || dy != 0) { scrollBy(dx, dy); }
		// flashShown keeps the map dirty for one update after the last tinted frame, so that frame
		// is drawn over without the tint.
		if (flashLeft > 0 || flashShown) { dirty = true; }

		Spaceship ship = u.myShip();
		// Position is compared by value and destination by identity, which is how update() records
		// them.
		if (ship != null && (!ship.getPosition().equals(drawnShipPosition) || ship.getDestination() != drawnDestination)) {
			dirty = true;
		}
		// Only the day number is compared, so the date line causes a redraw once a day rather than
		// on every clock change.
		if (u.getCurrentDate() / DAY != drawnDay || countKnownStars() != drawnKnownStars || u.isHelpShown() != drawnHelp) {
			dirty = true;
		}
		// shownMessages() depends on the wall clock, so a message expiring also triggers a redraw.
		if (!shownMessages().equals(drawnMessages)) { dirty = true; }
		if (u.getCurrentInteraction() != drawnInteraction || u.getCurrentAddonChoiceRequest() != drawnChoiceRequest || u.getCurrentInfoCrewMember() != drawnInfoCrewMember) {
			dirty = true;
		}
		// A window is ticked only if the last update drew it.
		if (drawnInteraction != null && interactionRenderer.tick(g)) { dirty = true; }
		if (drawnChoiceRequest != null && addonChooser.tick(g)) { dirty = true; }
		if (drawnInfoCrewMember != null && crewMemberInfo.tick(g)) { dirty = true; }
	}

	/**
	 * Forces a full redraw on the next update.
	 */
	public void forceUpdate() {
		dirty = true;
	}

	public boolean isUpdateNeeded() {
		return dirty;
	}

	/**
	 * Draws the whole map if anything changed and returns its area, or null if nothing was drawn.
	 */
	public synchronized Rectangle update(Graphics2D g) {
		if (!dirty) { return null; }
		dirty = false;
		Rectangle bounds = new Rectangle(0, 0, mapWidth, height);
		Shape clip = g.getClip();
		// The caller's clip is narrowed to the map here and restored at the end.
		g.clip(bounds);

		g.setColor(Color.BLACK);
		g.fillRect(0, 0, mapWidth, height);
		AffineTransform screen = g.getTransform();
		// From here on, drawing is in map units; the transform is restored before the date,
		// messages and windows, which are in screen units.
		g.translate(-scrollX, -scrollY);
		// This starts at scrollX, so stars under the panel count as visible too.
		Rectangle visible = new Rectangle(scrollX, scrollY, mapWidth, height);
		drawNebulae(g);
		Spaceship ship = u.myShip();
		Star destination = ship == null ? null : ship.getDestination();
		if (destination != null) {
			drawCourse(g, ship.getPosition(), destination.getPosition());
		}
		drawStars(g, visible, destination);
		for (Spaceship other : u.getShips()) {
			if (other == ship) { continue; }
			BufferedImage image = other.getDirtyCombatShip().getGraphics().starMapImage;
			// Other ships' images are centred on their positions.
			g.drawImage(image, (int) Math.round(other.getPosition().x) - image.getWidth() / 2, (int) Math.round(other.getPosition().y) - image.getHeight() / 2, null);
		}
		if (ship != null) { drawShip(g, ship, destination); }
		g.setTransform(screen);

		drawDate(g);
		// The exact list drawn is kept, so tick() compares against what is on screen.
		drawnMessages = shownMessages();
		drawMessages(g, drawnMessages);
		drawnHelp = u.isHelpShown();
		if (drawnHelp) { drawHelp(g); }
		// Encounter windows are drawn after the manual so they cover it. The flash comes last and
		// tints everything.
		drawEncounterWindows(g);
		drawFlash(g);

		// These are recorded after drawing, to match what tick() compares against.
		drawnShipPosition = ship == null ? null : ship.getPosition();
		drawnDestination = destination;
		drawnDay = u.getCurrentDate() / DAY;
		drawnKnownStars = countKnownStars();
		g.setClip(clip);
		return bounds;
	}

	/** The current interaction, then the addon chooser, then the crew window, each over the last. */
	private void drawEncounterWindows(Graphics2D g) {
		drawnInteraction = u.getCurrentInteraction();
		if (drawnInteraction != null) {
			interactionRenderer.setInteraction(drawnInteraction);
			interactionRenderer.draw(g);
		}
		drawnChoiceRequest = u.getCurrentAddonChoiceRequest();
		if (drawnChoiceRequest != null) {
			// The map has just been painted over the chooser, so it must be forced to draw again
			// in full.
			addonChooser.forceUpdate();
			addonChooser.update(g);
		}
		drawnInfoCrewMember = u.getCurrentInfoCrewMember();
		if (drawnInfoCrewMember != null) { crewMemberInfo.draw(g); }
	}

	/** The window on top that takes input, or null while none is up. */
	private Object topWindow() {
		// A window takes input only if it was drawn and is still current. For the interaction, it
		// must be the same one that was drawn.
		if (drawnInfoCrewMember != null && u.getCurrentInfoCrewMember() != null) { return crewMemberInfo; }
		if (drawnChoiceRequest != null && u.getCurrentAddonChoiceRequest() != null) { return addonChooser; }
		if (drawnInteraction != null && u.getCurrentInteraction() == drawnInteraction) { return interactionRenderer; }
		return null;
	}

	private int countKnownStars() {
		int known = 0;
		for (Star s : u.getStars()) {
			known += isKnown(s) ? 1 : 0;
		}
		return known;
	}

	private static boolean isKnown(Star s) {
		return s.isVisited() || s.isExplored();
	}

	/**
	 * The newest messages pushed within MESSAGE_DURATION, at most MAX_MESSAGES, oldest first.
	 */
	private List<Universe.Message> shownMessages() {
		// The messages are copied before they are walked.
		List<Universe.Message> all = new ArrayList<Universe.Message>(u.getMessages());
		List<Universe.Message> shown = new ArrayList<Universe.Message>();
		long now = System.currentTimeMillis();
		for (int i = all.size() - 1; i >= 0 && shown.size() < MAX_MESSAGES; i--) {
			Universe.Message m = all.get(i);
			// The walk goes from newest to oldest and stops at the first message 6 seconds old or
			// older; messages before it are not checked.
			if (now - m.time >= MESSAGE_DURATION) { break; }
			shown.add(0, m);
		}
		return shown;
	}

	/* ***** Drawing ***** */

	private void drawNebulae(Graphics2D g) {
		// Built once on first use and reused for every later draw.
		if (nebulaImage == null) { nebulaImage = makeNebulaImage(); }
		g.drawImage(nebulaImage, 0, 0, null);
	}

	/**
	 * The nebulae at map size: one pixel per cell, its alpha averaged over the cell and its
	 * neighbours, scaled up with smoothing so that the cells blend into clouds that fade out at
	 * their edges.
	 */
	private static BufferedImage makeNebulaImage() {
		int columns = NebulaGrids.COLUMNS;
		int rows = NebulaGrids.ROWS;
		int size = NebulaGrids.CELL_SIZE;
		BufferedImage cells = new BufferedImage(columns, rows, BufferedImage.TYPE_INT_ARGB);
		for (int column = 0; column < columns; column++) {
			for (int row = 0; row < rows; row++) {
				int inside = 0;
				for (int dx = -1; dx <= 1; dx++) {
					for (int dy = -1; dy <= 1; dy++) {
						inside += NebulaGrids.isInNebula((column + dx + 0.5) * size, (row + dy + 0.5) * size) ? 1 : 0;
					}
				}
				// The alpha is NEBULA_C's alpha scaled by how many of the 9 sampled cells are in a
				// nebula. With 6 of 9, that is 110 * 6 / 9 = 73.
				int alpha = NEBULA_C.getAlpha() * inside / 9;
				// Only NEBULA_C's colour bits are kept; the alpha is replaced by the one computed
				// above.
				cells.setRGB(column, row, (alpha << 24) | (NEBULA_C.getRGB() & 0xffffff));
			}
		}
		BufferedImage image = new BufferedImage(columns * size, rows * size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Bilinear scaling blends neighbouring cells, which gives the soft cloud edges.
		g.drawImage(cells, 0, 0, columns * size, rows * size, null);
		g.dispose();
		return image;
	}

	/**
	 * Draws the course in pieces, dashed where it runs through a nebula.
	 */
	private void drawCourse(Graphics2D g, Point2D from, Point to) {
		// There is at least one step, so a zero-length course still draws. A course 23 units long
		// gives 5 steps of 4.6.
		int steps = Math.max(1, (int) Math.ceil(from.distance(to) / COURSE_STEP));
		Point pieceStart = new Point((int) Math.round(from.getX()), (int) Math.round(from.getY()));
		boolean pieceInNebula = NebulaGrids.isInNebula(from.getX(), from.getY());
		for (int i = 1; i <= steps; i++) {
			double x = from.getX() + (to.x - from.getX()) * i / steps;
			double y = from.getY() + (to.y - from.getY()) * i / steps;
			boolean inNebula = NebulaGrids.isInNebula(x, y);
			// A piece ends at the first sample whose nebula state differs and at the last sample.
			// Each piece is drawn with the state of its start point.
			if (inNebula != pieceInNebula || i == steps) {
				Point p = new Point((int) Math.round(x), (int) Math.round(y));
				skin.travelLine(g, pieceStart, p, Style.PLAYER_SHIP, pieceInNebula);
				pieceStart = p;
				pieceInNebula = inNebula;
			}
		}
	}

	private void drawStars(Graphics2D g, Rectangle visible, Star destination) {
		// The 200-pixel margin keeps drawing stars just off screen so that their rings and labels
		// are not cut off at the edges.
		Rectangle nearVisible = SkinUtils.inflate(visible, 200, true);
		List<Star> stars = u.getStars();
		for (int i = 0; i < stars.size(); i++) {
			Star s = stars.get(i);
			Point p = s.getPosition();
			if (!nearVisible.contains(p)) { continue; }
			int r = i == 0 ? HOME_STAR_RADIUS : STAR_RADIUS;
			if (s == destination) {
				g.setColor(DESTINATION_C);
				// The destination ring (r + 4) sits outside the hover ring (r + 3), so both show
				// when one star is both.
				g.drawOval(p.x - r - 4, p.y - r - 4, (r + 4) * 2, (r + 4) * 2);
			}
			if (s == hoverStar) {
				g.setColor(Color.WHITE);
				g.drawOval(p.x - r - 3, p.y - r - 3, (r + 3) * 2, (r + 3) * 2);
			}
			g.setColor(isKnown(s) ? KNOWN_STAR_C : UNEXPLORED_STAR_C);
			g.fillOval(p.x - r, p.y - r, r * 2, r * 2);

			Style style = isKnown(s) ? Style.STAR : Style.UNEXPLORED_STAR;
			Rectangle label = skin.getTextRect(g, new Point(), style, 300, s.getName());
			// The label sits right of the star and is centred on it vertically.
			label.setLocation(p.x + r + 6, p.y - label.height / 2);
			skin.text(g, label, style, s.getName());
		}
	}

	/**
	 * A small triangle pointing along the course, with the ship's name below it.
	 */
	private void drawShip(Graphics2D g, Spaceship ship, Star destination) {
		Point2D.Double p = ship.getPosition();
		double angle = 0;
		if (destination != null) {
			Point d = destination.getPosition();
			// The marker's nose is at +x and is turned towards the destination. Without a
			// destination it points right.
			angle = Math.atan2(d.y - p.y, d.x - p.x);
		}
		Path2D.Double marker = new Path2D.Double();
		marker.moveTo(7, 0);
		marker.lineTo(-5, -5);
		marker.lineTo(-3, 0);
		marker.lineTo(-5, 5);
		marker.closePath();
		AffineTransform t = AffineTransform.getTranslateInstance(p.x, p.y);
		t.rotate(angle);
		g.setColor(SHIP_C);
		g.fill(t.createTransformedShape(marker));

		Rectangle label = skin.getTextRect(g, new Point(), Style.PLAYER_SHIP, 300, ship.getName());
		label.setLocation((int) Math.round(p.x) + HOME_STAR_RADIUS + 6, (int) Math.round(p.y) + HOME_STAR_RADIUS + 4);
		skin.text(g, label, Style.PLAYER_SHIP, ship.getName());
	}

	private void drawDate(Graphics2D g) {
		// Day numbers start at 1: dates from 0 up to, but not including, DAY show Day 1.
		String text = "Day " + (u.getCurrentDate() / DAY + 1);
		int spacing = skin.getDefaultSpacing();
		Rectangle r = skin.getTextRect(g, new Point(), Style.DATE, getViewWidth(), text);
		r.setLocation(mapWidth - r.width - spacing, spacing);
		skin.text(g, r, Style.DATE, text);
	}

	/**
	 * Stacks the messages up from the bottom of the map area, newest at the bottom, centred right
	 * of the ship info panel.
	 */
	private void drawMessages(Graphics2D g, List<Universe.Message> messages) {
		int spacing = skin.getDefaultSpacing();
		int bottom = height - spacing * 3;
		for (int i = messages.size() - 1; i >= 0; i--) {
			Universe.Message m = messages.get(i);
			Rectangle r = skin.getTextRect(g, new Point(), m.style, getViewWidth() - spacing * 4, m.text);
			r.setLocation(infoWidth + (getViewWidth() - r.width) / 2, bottom - r.height);
			skin.text(g, r, m.style, m.text);
			// Each older message goes above the one drawn before it.
			bottom = r.y - spacing;
		}
	}

	private String helpText() {
		// The manual names star 0 as home, and falls back to the word "home" when there are no
		// stars.
		String home = u.getStars().isEmpty() ? "home" : u.getStars().get(0).getName();
		return "Click a star to fly there. Your ship flies on by itself, and you can click another star to change course on the way.\n"
			+ "Flying uses fuel. Before the fuel runs out, return home to " + home + ", or your ship will be stranded.\n"
			+ "Nebulas, the purple clouds, halve your speed, so flying through them takes longer and uses more fuel. Courses through them are dashed.\n"
			+ "The ship info panel on the left shows the minimap (click or drag it to move the view), your crew, and your ship's equipment and cargo.\n"
			+ "Your crew's skills help you in encounters. Installing or removing equipment needs an engineer in the crew.\n"
			+ "At each new star you may have an encounter: read what happens and choose what to do. Some encounters end in combat, where your ship's weapons and crew fight for you.\n"
			+ "Drag the map or use the arrow keys to look around. Click or press Escape to close this manual.";
	}

	private void drawHelp(Graphics2D g) {
		int width = Math.min(HELP_WIDTH, getViewWidth() - skin.getDefaultSpacing() * 4);
		// A probe window of the same width measures the frame: the window is the content's height
		// plus probe.height - probeInner.height, never taller than the map.
		Rectangle probe = new Rectangle(0, 0, width, height);
		Rectangle probeInner = skin.getWindowInnerRect(g, probe, Style.HELP);
		Rectangle title = skin.getTextRect(g, new Point(), Style.HELP_TITLE, probeInner.width, "Manual");
		String text = helpText();
		Rectangle body = skin.getTextRect(g, new Point(), Style.HELP, probeInner.width, text);
		int contentHeight = title.height + skin.getDefaultSpacing() + body.height;
		int windowHeight = Math.min(height, contentHeight + probe.height - probeInner.height);
		Rectangle window = new Rectangle(infoWidth + (getViewWidth() - width) / 2, (height - windowHeight) / 2, width, windowHeight);
		skin.window(g, window, Style.HELP);
		Rectangle inner = skin.getWindowInnerRect(g, window, Style.HELP);
		title.setLocation(inner.x, inner.y);
		skin.text(g, title, Style.HELP_TITLE, "Manual");
		body.setLocation(inner.x, title.y + title.height + skin.getDefaultSpacing());
		skin.text(g, body, Style.HELP, text);
	}

	/**
	 * Tints the whole map, weaker on each update until the flash's ticks are used up.
	 */
	private void drawFlash(Graphics2D g) {
		flashShown = flashLeft > 0;
		if (!flashShown) { return; }
		// With a flash of 4 ticks, the alpha goes 128, 96, 64, 32, then stops.
		int alpha = FLASH_ALPHA * flashLeft / flashTotal;
		g.setColor(new Color(flashColor.getRed(), flashColor.getGreen(), flashColor.getBlue(), alpha));
		g.fillRect(0, 0, mapWidth, height);
		// A tick is used up only on an update that actually draws.
		flashLeft--;
	}

	/**
	 * Flashes the map in a colour that fades out over quantity ticks.
	 */
	public synchronized void flash(Color c, int quantity) {
		// Ignoring zero or negative lengths also keeps flashTotal from being 0 in the alpha
		// division.
		if (quantity <= 0) { return; }
		flashColor = c;
		flashTotal = quantity;
		flashLeft = quantity;
		dirty = true;
	}

	/* ***** Input ***** */

	/**
	 * Closes the manual if it is open; otherwise a click on a star other than the ship's own sets
	 * the course there, also while the ship is already flying.
	 */
	public synchronized void click(Graphics2D g, Point p) {
		Object top = topWindow();
		if (top != null) {
			dirty = true;
			if (top == crewMemberInfo) {
				crewMemberInfo.click(g, p);
			} else if (top == addonChooser) {
				addonChooser.click(g, p);
			} else {
				String answer = interactionRenderer.clickForResult(g, p);
				if (answer != null) { u.answerInteraction(answer); }
			}
			return;
		}
		// Set only when no window took the click, so only presses on the map can start a drag.
		// Closing the manual also counts.
		pressedOnMap = true;
		if (u.isHelpShown()) {
			u.setHelpShown(false);
			dirty = true;
			return;
		}
		Star s = starAt(p);
		Spaceship ship = u.myShip();
		// A click on the star the ship is at sets no course.
		if (s == null || ship == null || s == ship.getStar()) { return; }
		// Courses can be changed only for a player-controlled ship, and not while encounters run.
		if (!(ship.getController() instanceof PlayerShipController) || u.getEncountersAreRunning()) { return; }
		ship.setDestination(s);
		dirty = true;
	}

	/**
	 * Takes a drag that was pressed on the map and no one else owns, and scrolls the map by each
	 * step of it. p is the pointer's previous position, so each call scrolls by the distance from
	 * the point of the call before.
	 */
	public synchronized Object drag(Graphics2D g, Point p, Object dragOwner) {
		Object top = topWindow();
		// A window that is up gets the drag before the map does.
		if (top == addonChooser) { dirty = true; return addonChooser.drag(g, p, dragOwner); }
		if (top == crewMemberInfo) { dirty = true; return crewMemberInfo.drag(g, p, dragOwner); }
		if (top == interactionRenderer) { dirty = true; return interactionRenderer.drag(g, p, dragOwner); }
		if (dragOwner == this) {
			// The first step after taking the drag only records the point. Later steps scroll by
			// the difference between the previous call's point and this one.
			if (lastDragPoint != null) {
				scrollBy(lastDragPoint.x - p.x, lastDragPoint.y - p.y);
			}
			lastDragPoint = p;
			return this;
		}
		// Takes only drags that nobody owns and that began on the map.
		if (dragOwner == null && pressedOnMap) {
			lastDragPoint = p;
			return this;
		}
		return dragOwner;
	}

	public synchronized void mouseMoved(Graphics2D g, Point p) {
		Star s = starAt(p);
		if (s != hoverStar) {
			hoverStar = s;
			dirty = true;
		}
	}

	public synchronized void mouseReleased() {
		// All windows are told of the release, whichever is up, along with the map's own drag
		// state.
		addonChooser.mouseReleased();
		crewMemberInfo.mouseReleased();
		interactionRenderer.mouseReleased();
		pressedOnMap = false;
		lastDragPoint = null;
	}

	/**
	 * Scrolls the map up or down.
	 */
	public synchronized void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		Object top = topWindow();
		if (top != null) {
			dirty = true;
			if (top == addonChooser) { addonChooser.mouseWheel(g, mousePoint, amount); }
			if (top == crewMemberInfo) { crewMemberInfo.mouseWheel(g, mousePoint, amount); }
			if (top == interactionRenderer) { interactionRenderer.mouseWheel(g, mousePoint, amount); }
			return;
		}
		// A positive amount scrolls down, 48 pixels per notch.
		scrollBy(0, amount * WHEEL_SCROLL_STEP);
	}

	/**
	 * The arrow keys scroll the map while held; Escape closes the manual.
	 */
	public synchronized void keyPressed(KeyEvent ke) {
		Object top = topWindow();
		if (top != null) {
			dirty = true;
			if (top == crewMemberInfo) {
				crewMemberInfo.keyPressed(ke);
			} else if (top == addonChooser) {
				addonChooser.keyPressed(ke);
			} else {
				// The number keys answer with the option of that number.
				String[] options = drawnInteraction.getOptions();
				// Key '1' picks option 0. n < 9 limits the answer keys to '1' to '9'.
				int n = ke.getKeyChar() - '1';
				if (n >= 0 && n < options.length && n < 9) { u.answerInteraction(options[n]); }
			}
			return;
		}
		// The arrows scroll even while the manual is open.
		setScrollKey(ke.getKeyCode(), true);
		if (ke.getKeyCode() == KeyEvent.VK_ESCAPE && u.isHelpShown()) {
			u.setHelpShown(false);
			dirty = true;
		}
	}

	public synchronized void keyReleased(KeyEvent ke) {
		// Releases are always handled, even while a window is up, so an arrow held when a window
		// opened cannot keep scrolling.
		setScrollKey(ke.getKeyCode(), false);
	}

	private void setScrollKey(int keyCode, boolean held) {
		switch (keyCode) {
			case KeyEvent.VK_LEFT: case KeyEvent.VK_KP_LEFT: scrollLeft = held; break;
			case KeyEvent.VK_RIGHT: case KeyEvent.VK_KP_RIGHT: scrollRight = held; break;
			case KeyEvent.VK_UP: case KeyEvent.VK_KP_UP: scrollUp = held; break;
			case KeyEvent.VK_DOWN: case KeyEvent.VK_KP_DOWN: scrollDown = held; break;
		}
	}

	/**
	 * Names the star under the pointer, whether it is explored and what flying there would cost,
	 * or the player's ship when it is out between the stars.
	 */
	public synchronized String getTooltipText(Graphics2D g, Point p) {
		Object top = topWindow();
		if (top == addonChooser) { return addonChooser.getTooltipText(g, p); }
		if (top == crewMemberInfo) { return crewMemberInfo.getTooltipText(g, p); }
		if (top == interactionRenderer) { return interactionRenderer.getTooltipText(g, p); }
		if (u.isHelpShown() || p.x < infoWidth) { return null; }
		Spaceship ship = u.myShip();
		Star s = starAt(p);
		if (s != null) {
			boolean home = !u.getStars().isEmpty() && s == u.getStars().get(0);
			String text = s.getName() + (home ? " (home), " : ", ") + (s.isExplored() ? "explored" : "unexplored");
			if (ship == null) { return text; }
			if (s == ship.getStar()) { return text + "\n" + ship.getName() + " is here."; }
			int distance = (int) Math.round(ship.getPosition().distance(s.getPosition()));
			// The distance shown is the straight line, but the fuel estimate uses the
			// nebula-adjusted distance. The estimate is rounded up and the fuel on board is
			// rounded down.
			int fuel = (int) Math.ceil(estimateFuel(ship, s));
			return text + "\n" + distance + " away, about " + fuel + " fuel. You have " + (int) Math.floor(ship.getFuel()) + ".";
		}
		if (ship != null && ship.getPosition().distance(toMap(p)) <= HIT_DISTANCE) {
			return ship.getName();
		}
		return null;
	}

	/**
	 * The fuel a straight flight to the star uses, at nebula speed through nebulae.
	 */
	private static double estimateFuel(Spaceship ship, Star s) {
		// Fuel is adjusted distance divided by speed, times fuel use per unit of time.
		return Navigation.adjustedDistance(ship.getPosition(), s.getPosition()) / ship.getSpeed() * ship.getFuelUse();
	}
}
