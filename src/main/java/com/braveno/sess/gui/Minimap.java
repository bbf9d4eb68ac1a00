package com.braveno.sess.gui;

import com.braveno.sess.NebulaGrids;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Small overview of the whole star map for the ship info panel. Points are relative to the
 * minimap's top-left corner, and width and height give its size on screen. The map is scaled to
 * fit and centred, keeping its proportions.
 */
public class Minimap {
	/** How far from a star, in minimap pixels, the pointer still names it. */
	private static final int HIT_DISTANCE = 5;
	private static final Color NEBULA_C = new Color(70, 40, 110);
	private static final Color KNOWN_STAR_C = new Color(255, 255, 220);
	private static final Color UNEXPLORED_STAR_C = new Color(130, 130, 130);
	private static final Color SHIP_C = new Color(0, 255, 0);
	private static final Color COURSE_C = new Color(0, 191, 0);
	private static final Color BORDER_C = new Color(127, 127, 127);

	private final Universe u;
	private final StarMap2 map;

	public Minimap(Universe u, StarMap2 map) {
		this.u = u;
		this.map = map;
	}

	/**
	 * The smaller ratio keeps the whole map in view without stretching it.
	 */
	private static double scale(int width, int height) {
		return Math.min(width / (double) Universe.MAP_WIDTH, height / (double) Universe.MAP_HEIGHT);
	}

	/**
	 * The minimap point of a map point.
	 */
	private static Point toMinimap(Point2D mapPoint, int width, int height) {
		double scale = scale(width, height);
		// Centres the map along the axis with room to spare; the other offset is 0. Example: a
		// square map drawn 200 by 100 gets scale 100 / MAP_HEIGHT, offsetX 50 and offsetY 0.
		double offsetX = (width - Universe.MAP_WIDTH * scale) / 2;
		double offsetY = (height - Universe.MAP_HEIGHT * scale) / 2;
		// Flooring rounds every point the same way, so shared cell edges land on the same pixel.
		return new Point((int) Math.floor(offsetX + mapPoint.getX() * scale), (int) Math.floor(offsetY + mapPoint.getY() * scale));
	}

	/**
	 * The map point of a minimap point.
	 */
	private static Point2D.Double toMap(Point p, int width, int height) {
		double scale = scale(width, height);
		double offsetX = (width - Universe.MAP_WIDTH * scale) / 2;
		double offsetY = (height - Universe.MAP_HEIGHT * scale) / 2;
		// The reverse of toMinimap, without its rounding to pixels.
		return new Point2D.Double((p.x - offsetX) / scale, (p.y - offsetY) / scale);
	}

	/**
	 * Draws the minimap at g's origin, width by height pixels: the nebulae, the stars, the
	 * player's ship and course, and the star map's visible area as a frame.
	 */
	public void updateMinimap(Graphics2D g, int width, int height) {
		Point topLeft = toMinimap(new Point(0, 0), width, height);
		Point bottomRight = toMinimap(new Point(Universe.MAP_WIDTH, Universe.MAP_HEIGHT), width, height);
		// Outside this area the minimap stays undrawn.
		Rectangle area = new Rectangle(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
		Shape clip = g.getClip();
		// Nebulae, course, stars and frame are kept inside the map area; the old clip comes back
		// before the border is drawn.
		g.clip(area);
		g.setColor(Color.BLACK);
		g.fill(area);

		g.setColor(NEBULA_C);
		int size = NebulaGrids.CELL_SIZE;
		for (int column = 0; column < NebulaGrids.COLUMNS; column++) {
			for (int row = 0; row < NebulaGrids.ROWS; row++) {
				// A cell counts as nebula when its centre is in one.
				if (!NebulaGrids.isInNebula((column + 0.5) * size, (row + 0.5) * size)) { continue; }
				Point from = toMinimap(new Point(column * size, row * size), width, height);
				// Both corners are mapped, not the size, so neighbouring cells meet without gaps.
				Point to = toMinimap(new Point((column + 1) * size, (row + 1) * size), width, height);
				g.fillRect(from.x, from.y, to.x - from.x, to.y - from.y);
			}
		}

		Spaceship ship = u.myShip();
		Star destination = ship == null ? null : ship.getDestination();
		if (destination != null) {
			Point from = toMinimap(ship.getPosition(), width, height);
			Point to = toMinimap(destination.getPosition(), width, height);
			g.setColor(COURSE_C);
			g.drawLine(from.x, from.y, to.x, to.y);
		}

		// Stars are 3 pixels across at a scale of 0.12 or more, otherwise 2.
		int dot = scale(width, height) >= 0.12 ? 3 : 2;
		for (Star s : u.getStars()) {
			Point p = toMinimap(s.getPosition(), width, height);
			g.setColor(s.isVisited() || s.isExplored() ? KNOWN_STAR_C : UNEXPLORED_STAR_C);
			g.fillRect(p.x - dot / 2, p.y - dot / 2, dot, dot);
		}

		if (ship != null) {
			Point p = toMinimap(ship.getPosition(), width, height);
			g.setColor(SHIP_C);
			// An odd diameter, 2 * dot + 1, keeps the ship's dot centred on its pixel.
			g.fillOval(p.x - dot, p.y - dot, dot * 2 + 1, dot * 2 + 1);
		}

		Rectangle visible = map.getVisibleArea();
		Point visibleFrom = toMinimap(visible.getLocation(), width, height);
		Point visibleTo = toMinimap(new Point(visible.x + visible.width, visible.y + visible.height), width, height);
		g.setColor(Color.WHITE);
		// The minus 1 is there because drawRect covers one pixel more than its width and height.
		g.drawRect(visibleFrom.x, visibleFrom.y, visibleTo.x - visibleFrom.x - 1, visibleTo.y - visibleFrom.y - 1);
		g.setClip(clip);

		g.setColor(BORDER_C);
		// The minus 1 keeps the border inside the area.
		g.drawRect(area.x, area.y, area.width - 1, area.height - 1);
	}

	/**
	 * Moves the star map's view so that the clicked place is in its middle.
	 */
	public void click(Point p, int width, int height) {
		map.centreOn(toMap(p, width, height));
	}

	/**
	 * The name of the star under the pointer, or null.
	 */
	public String getTooltipText(Graphics2D g, Point p, int width, int height) {
		Star nearest = null;
		// Only stars within HIT_DISTANCE count. With <= a later star at the same distance wins.
		double nearestDistance = HIT_DISTANCE;
		for (Star s : u.getStars()) {
			double d = toMinimap(s.getPosition(), width, height).distance(p);
			if (d <= nearestDistance) {
				nearest = s;
				nearestDistance = d;
			}
		}
		return nearest == null ? null : nearest.getName();
	}
}
