/*
 * Represents planets as circular space objects whose images come from a MediaProvider by index,
 * and generates random non-overlapping planet layouts. makeUpPlanets returns pairs of image index
 * and position, and get turns one such pair back into a Planet whose circle is sized from the
 * image width.
 */
package com.braveno.sess.combat;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.Pair;
import com.braveno.util.shapes.EmptyShape;
import com.braveno.util.shapes.RasterCircle;
import com.braveno.util.shapes.RasterShape;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Planet implements SpaceObject {
	private static final int NUM_PLANETS = 19;
	private static final int PLANET_P = 8;
	private static final int PLACEMENT_EXTRA_R = 4;
	
	private static final int EXPECTED_PLANETS = 3;
	private static final int MAX_TRIES = 3;
	
	public final BufferedImage img;
	
	private final RasterCircle shape;

	@Override public RasterShape getShape() {
		return shape;
	}
	
	public Planet(BufferedImage img, Point topLeft, int size) {
		this.img = img;
		shape = new RasterCircle(topLeft, size);
	}
	
	public static BufferedImage getImage(int n, MediaProvider m) {
		return m.getImage("planets/" + n + ".png");
	}
	
	public static Planet get(Point p, int n, MediaProvider m) {
		BufferedImage img = getImage(n, m);
		// Circle size is one sixteenth of the image width, e.g. a 320-pixel image gives size 20;
		// makeUpPlanets uses the same rule so its overlap test matches the final planets.
		int size = img.getWidth()/16;
		return new Planet(img, p, size);
	}
	
	public static List<Pair<Integer, Point>> makeUpPlanets(Random r, MediaProvider m) {
		RasterShape all = EmptyShape.EMPTY_SHAPE;
		ArrayList<Pair<Integer, Point>> ps = new ArrayList<Pair<Integer, Point>>();
		int planets = 0;
		int tries = 0;
		// Up to MAX_TRIES passes over all NUM_PLANETS images, each chosen with chance 1 in
		// PLANET_P; the count is only checked between passes, so one pass can place more than
		// EXPECTED_PLANETS, and an index can be chosen again in a later pass.
		while (planets < EXPECTED_PLANETS && tries++ < MAX_TRIES) {
			for (int i = 0; i < NUM_PLANETS; i++) {
				if (r.nextInt(PLANET_P) == 1) {
					BufferedImage img = getImage(i, m);
					int size = img.getWidth()/16;
					Point p = null;
					RasterCircle rc = null;
					// Keep picking positions until the padded circle no longer overlaps an earlier planet.
					do {
						// One position in three is drawn from -80..79 on each axis, the rest from
						// -20..19, so most planets sit near the origin.
						if (r.nextInt(EXPECTED_PLANETS) == 2) {
							p = new Point(r.nextInt(160) - 80, r.nextInt(160) - 80);
						} else {
							p = new Point(r.nextInt(40) - 20, r.nextInt(40) - 20);
						}
						// The test circle is widened by PLACEMENT_EXTRA_R on every side, so placed
						// planets keep at least that gap between them.
						rc = new RasterCircle(new Point(p.x - PLACEMENT_EXTRA_R, p.y - PLACEMENT_EXTRA_R), size + PLACEMENT_EXTRA_R*2);
					} while (rc.intersects(all));
					all = all.add(rc);
					ps.add(new Pair<Integer, Point>(i, p));
					planets++;
				}
			}
		}
		return ps;
	}
}
