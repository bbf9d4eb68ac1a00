/*
 * Builds a universe with a player-controlled Kestrel and an 800 by 600 star map beside a 200 pixel
 * info panel. The tests check how minimap clicks and map drags move the visible area, and where
 * another ship's mark lands in the rendered image. All drawing and drag calls share one
 * image-backed Graphics2D.
 */
package com.braveno.sess.gui;

import com.braveno.sess.DifficultyLevel;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.MissionLength;
import com.braveno.sess.NebulaGrids;
import com.braveno.sess.PlayerShipController;
import com.braveno.sess.ShipBuilder;
import com.braveno.sess.Spaceship;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Zrapta;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

/** The star map and minimap drawn on an image and driven by clicks. */
class StarMap2Test {
	private static final int WIDTH = 800, HEIGHT = 600, INFO_WIDTH = 200;

	private final BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	private final Graphics2D g = image.createGraphics();
	private Universe u;
	private Spaceship ship;
	private StarMap2 map;

	@BeforeEach
	void makeUniverse() {
		// The nebula grids are set up before the universe is made.
		NebulaGrids.init();
		MediaProvider media = new MediaProvider(null);
		u = new Universe(null, 1L, MissionLength.SHORT, media, DifficultyLevel.NORMAL);
		ship = new ShipBuilder(u, "Kestrel", u.getStars().get(0), 7).fuelUse(1.4).fuel(1000).build();
		ship.setController(new PlayerShipController(u));
		u.addShip(ship);
		u.setCurrentSpaceship(ship);
		map = new StarMap2(u, WIDTH, HEIGHT, INFO_WIDTH, media, new RoundSkin(WIDTH, HEIGHT, media));
	}

	@Test
	void clickingTheMinimapCentresTheVisibleArea() {
		Rectangle before = map.getVisibleArea();
		Minimap minimap = new Minimap(u, map);
		// 400 x 300 shows the 2000 x 1500 map at a fifth of its size.
		minimap.click(new Point(300, 150), 400, 300);
		Rectangle after = map.getVisibleArea();
		assertNotEquals(before, after);
		// A click at (300, 150) on the 400 by 300 minimap, times five, is the map point (1500,
		// 750), which becomes the centre to within a pixel.
		assertEquals(1500, after.getCenterX(), 1);
		assertEquals(750, after.getCenterY(), 1);
		// Moving the view flags the map for a redraw.
		assertTrue(map.isUpdateNeeded());
	}

	@Test
	void draggingTheMapScrollsIt() {
		map.centreOn(new Point(1000, 750));
		Rectangle before = map.getVisibleArea();
		// A press at (500, 300), then a first drag with no owner, claims the drag; the map returns
		// itself as the owner.
		map.click(g, new Point(500, 300));
		Object owner = map.drag(g, new Point(500, 300), null);
		assertSame(map, owner);
		// Moving the pointer 40 left and 20 down scrolls the view the other way: x grows by 40 and
		// y shrinks by 20.
		map.drag(g, new Point(460, 320), owner);
		Rectangle after = map.getVisibleArea();
		assertEquals(before.x + 40, after.x);
		assertEquals(before.y - 20, after.y);
		// A drag owned by something else is handed back unchanged.
		assertEquals("foreign", map.drag(g, new Point(400, 300), "foreign"));
	}

	@Test
	void theOtherShipsAreDrawnWithTheirStarMapImages() {
		Spaceship zrapta = Zrapta.get(u);
		u.addShip(zrapta);
		map.centreOn(zrapta.getPosition());
		map.update(g);
		BufferedImage mark = zrapta.getDirtyCombatShip().getGraphics().starMapImage;
		Rectangle visible = map.getVisibleArea();
		// The world position minus the visible origin gives the offset on the map; INFO_WIDTH
		// shifts it right past the info panel, and taking off half the mark's size gives the
		// mark's top-left corner.
		int x = (int) zrapta.getPosition().x - visible.x + INFO_WIDTH - mark.getWidth() / 2;
		int y = (int) zrapta.getPosition().y - visible.y - mark.getHeight() / 2;
		// Compares the mark's left-edge pixel, halfway down, with the same spot in the rendered
		// image.
		assertEquals(mark.getRGB(0, mark.getHeight() / 2), image.getRGB(x, y + mark.getHeight() / 2));
	}
}
