/*
 * Shows where a ship can move this turn and carries out the chosen move. The constructor tries
 * every grid offset within the ship's move range, or within the tractor capacity when another ship
 * pulls it. It keeps the offsets whose move action is allowed and expands each one to the ship's
 * full footprint for highlighting. Drawing tints each tile by asteroid density and places a ghost
 * of the ship at the hovered destination. Hover updates the interpreter's warning, cost preview
 * and planet tints, and an allowed click runs the move through the commander. All tile coordinates
 * are offsets from the ship's grid position sX, sY.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.combat.AsteroidCalcs;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.action.Action;
import com.braveno.sess.combat.action.MoveAction;
import com.braveno.sess.combat.action.MoveWithTractorBeamAction;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.Coloriser;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.sess.gui.combat.animation.Interpreter;
import com.braveno.util.shapes.PointsRasterShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;

public class AvailableMovesSprite implements ClickableSprite {
	private static final Color HIGHLIGHT = new Color(127, 255, 127, 40);
	private static final Color MV_HIGHLIGHT = new Color(255, 255, 255, 40);
	/**
	 * Passed to Coloriser.transpare for the ghost ship image.
	 */
	private static final int GHOSTING = 191;

	/**
	 * Offsets of allowed top-left destinations; hover and click only react to these.
	 */
	private final PointsRasterShape clickableTiles;
	/**
	 * Every tile covered by the ship at any allowed destination, without duplicates.
	 */
	private final PointsRasterShape highlightedTiles;
	private final int sX;
	private final int sY;
	private final int size;
	private final ShipSprite shipSprite;
	private final boolean withTractor;
	private final CombatShip ship;
	private final CombatShip actor;
	private final Combat combat;
	private final SpriteEngine se;
	private final GUICommander commander;
	private final Interpreter interpreter;
	private final BufferedImage ghostedShipImg;

	/**
	 * Offset of the hovered destination, or null when the pointer is not on an allowed one.
	 */
	private Point hoverP = null;

	public AvailableMovesSprite(ShipSprite shipSprite, CombatShip actor, boolean withTractor, Combat combat, MediaProvider m, SpriteEngine se, GUICommander commander, Interpreter interpreter) {
		this.shipSprite = shipSprite;
		this.ship = shipSprite.ship;
		this.actor = actor;
		this.withTractor = withTractor;
		this.combat = combat;
		this.se = se;
		this.commander = commander;
		this.interpreter = interpreter;
		sX = ship.get(ShipStat.X_POS).intValue();
		sY = ship.get(ShipStat.Y_POS).intValue();
		size = ship.get(ShipStat.TILE_SIZE).intValue();

		// With a tractor the range comes from the puller's capacity rather than the ship's own
		// remaining moves.
		int moves = withTractor ?
				MoveWithTractorBeamAction.getMoveCapacity(combat, actor, ship) :
				ship.get(ShipStat.MOVES_LEFT).intValue();
		ArrayList<Point> tiles = new ArrayList<Point>();
		// Scans a square of side 2 * moves + 1, so a range of 2 tests 24 offsets once the zero
		// offset is skipped.
		for (int dY = -moves; dY <= moves; dY++) {
			for (int dX = -moves; dX <= moves; dX++) {
				if (dY == 0 && dX == 0) { continue; }
				Action ma = (withTractor ?
						new MoveWithTractorBeamAction(actor, ship, dX, dY, combat) :
						new MoveAction(dX, dY, combat, ship));
				if (ma.isAllowed()) {
					tiles.add(new Point(dX, dY));
				}
			}
		}
		// The set removes overlaps: for a size-2 ship, destinations (1,0) and (2,0) both cover
		// tiles (2,0) and (2,1).
		HashSet<Point> highlight = new HashSet<Point>(tiles.size() * 4);
		for (Point t : tiles) {
			for (int yy = 0; yy < size; yy++) {
				for (int xx = 0; xx < size; xx++) {
					highlight.add(new Point(t.x + xx, t.y + yy));
				}
			}
		}
		clickableTiles = new PointsRasterShape(tiles);
		highlightedTiles = new PointsRasterShape(new ArrayList<Point>(highlight));

		// Tinted copy of the ship at its current rotation, then made partly transparent.
		BufferedImage img = Coloriser.tint(shipSprite.graphics.getSpinImage(shipSprite.rotation), HIGHLIGHT, m);
		ghostedShipImg = Coloriser.transpare(img, GHOSTING, m);
	}

	@Override public Rectangle getBounds() {
		Rectangle gB = highlightedTiles.getBounds();
		// Turns the relative tile box into pixels by adding the ship's grid position before
		// scaling by GRID_SIZE.
		return new Rectangle(
				(gB.x + sX) * CombatGUI.GRID_SIZE,
				(gB.y + sY) * CombatGUI.GRID_SIZE,
				gB.width * CombatGUI.GRID_SIZE,
				gB.height * CombatGUI.GRID_SIZE);
	}

	@Override public void draw(Graphics2D g) {
		for (Point t : highlightedTiles.getPoints()) {
			// Adding 80 to each grid coordinate indexes the asteroid grid.
			byte asteroids = combat.getAsteroidGrid()[sY + t.y + 80][sX + t.x + 80];
			if (asteroids == 0) {
				g.setColor(HIGHLIGHT);
			} else {
				// Orange whose opacity rises with density; a cell value of 20 gives alpha 63 + 30
				// = 93.
				g.setColor(new Color(255, 127, 31, 63 + asteroids * 3 / 2));
			}
			// Inset by one pixel so neighbouring tiles stay visually separate.
			g.fillRect((t.x + sX) * CombatGUI.GRID_SIZE + 1, (t.y + sY) * CombatGUI.GRID_SIZE + 1, 15, 15);
		}
		
		if (hoverP != null) {
			g.setColor(MV_HIGHLIGHT);
			// The hovered destination gets the whole size-by-size footprint filled, plus the ghost
			// image at the ship sprite's draw offset.
			g.fillRect((hoverP.x + sX) * CombatGUI.GRID_SIZE + 1, (hoverP.y + sY) * CombatGUI.GRID_SIZE + 1, size * CombatGUI.GRID_SIZE - 1, size * CombatGUI.GRID_SIZE - 1);
			g.drawImage(ghostedShipImg, (hoverP.x + sX) * CombatGUI.GRID_SIZE + shipSprite.drawOffset, (hoverP.y + sY) * CombatGUI.GRID_SIZE + shipSprite.drawOffset, null);
		}
	}
	
	@Override public Layer getLayer() {
		return Layer.UNDERLAY;
	}
	
	@Override public String getToolTip(Point p) {
		return null;
	}
	
	@Override public boolean isScrolled() { return true; }

	/**
	 * Always returns true, so a click on a disallowed tile is consumed without any effect.
	 */
	@Override public boolean click(Point p) {
		Point moveP = translateToRelativeGridSpace(p);
		Action ma = withTractor ?
			new MoveWithTractorBeamAction(actor, ship, moveP.x, moveP.y, combat) :
			new MoveAction(moveP.x, moveP.y, combat, ship);
		if (ma.isAllowed()) {
			// Move mode, warnings and the cost preview are cleared and this sprite is removed
			// before the move runs.
			commander.moveMode = false;
			commander.requestUpdateActionButtons = true;
			interpreter.removeAvailableMovesSprite();
			interpreter.setWarning(null, null);
			interpreter.setEnergyAndMovesNeeded(0, 0);
			commander.run(ma);
		}
		return true;
	}

	private Point translateToRelativeGridSpace(Point p) {
		// Shifts the pointer by half the ship footprint, less 8 pixels, so the pointer picks the
		// top-left tile of a ship centred on it.
		p = new Point(p.x - size * CombatGUI.GRID_SIZE / 2 + 8, p.y - size * CombatGUI.GRID_SIZE / 2 + 8);
		// Adding 1000 cells before dividing keeps the dividend positive, so division floors: pixel
		// x = -5 gives cell -1 instead of 0 for any grid size above 5.
		return new Point((p.x + 1000 * CombatGUI.GRID_SIZE) / CombatGUI.GRID_SIZE - sX - 1000, (p.y + 1000 * CombatGUI.GRID_SIZE) / CombatGUI.GRID_SIZE - sY - 1000);
	}
	
	@Override public boolean hover(Point p) {
		Point newHoverP = translateToRelativeGridSpace(p);
		newHoverP = clickableTiles.contains(newHoverP) ? newHoverP : null;
		// Returns false, so no redraw, when the hover state is unchanged.
		if (newHoverP == null && this.hoverP == null) {
			return false;
		}
		if (newHoverP != null && newHoverP.equals(this.hoverP)) {
			return false;
		}
		
		// Set warning
		if (newHoverP == null) {
			interpreter.setWarning(null, null);
			interpreter.setEnergyAndMovesNeeded(0, 0);
			interpreter.setPlanetTints();
		} else {
			double adjDmg;
			if (withTractor) {
				MoveWithTractorBeamAction ma = new MoveWithTractorBeamAction(actor, ship, newHoverP.x, newHoverP.y, combat);
				adjDmg = AsteroidCalcs.getProbabilityAdjustedDamage(ma, combat.getAsteroidGrid());
				// A tractor move shows no cost preview, while a normal move previews its own
				// energy and move use.
				interpreter.setEnergyAndMovesNeeded(0, 0);
			} else {
				MoveAction ma = new MoveAction(newHoverP.x, newHoverP.y, combat, ship);
				adjDmg = AsteroidCalcs.getProbabilityAdjustedDamage(ma, combat.getAsteroidGrid());
				interpreter.setEnergyAndMovesNeeded(ma.getEnergyUse(), ma.getMovesUse());
			}
			// The asteroid warning only appears when the probability-adjusted damage is positive.
			if (adjDmg <= 0) {
				interpreter.setWarning(null, null);
			} else {
				interpreter.setWarning(
						getAsteroidMessage(adjDmg, ship.getEffectiveHPUntilDisabled()),
						Skin.Style.ASTEROID_WARNING);
			}
			interpreter.setPlanetTints(newHoverP.x, newHoverP.y, withTractor);
		}
		
		this.hoverP = newHoverP;
		se.changed(getBounds());
		return true;
	}

	/**
	 * Thresholds scale with hp, and integer division applies first: with hp 100 the cut-offs are
	 * 300, 100, 66, 25, 10 and 3.
	 */
	private static String getAsteroidMessage(double dmg, int hp) {
		if (dmg > hp * 3) { return "Lethal asteroid impact near-certain!"; }
		if (dmg > hp) { return "Lethal asteroid impact likely!"; }
		if (dmg > hp / 3 * 2) { return "Lethal asteroid impact possible."; }
		if (dmg > hp / 4) { return "Serious asteroid impact likely."; }
		if (dmg > hp / 10) { return "Asteroid impact likely."; }
		// When hp is below 30, hp / 30 is 0, so any positive damage reaches this message at the
		// latest.
		if (dmg > hp / 30) { return "Minor asteroid impact possible."; }
		return "Very minor asteroid impact possible.";
	}
	
	/**
	 * Redraws only when a hover was actually cleared, and reports whether it was.
	 */
	@Override public boolean noHover() {
		if (this.hoverP != null) {
			this.hoverP = null;
			se.changed(getBounds());
			return true;
		}
		return false;
	}
}
