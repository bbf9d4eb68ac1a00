/*
 * Draws a fixed minimap of the combat in the window layer and recentres the main view when
 * clicked. Each space object is drawn at its shape bounds, shifted so that coordinate 0,0 lands on
 * the map centre, which treats those bounds as grid cells at one pixel each. The viewport outline
 * divides the sprite engine's pixel scroll by GRID_SIZE to land in the same cell space, and click
 * reverses that mapping. Colour is picked per object from the commander's selection, target and
 * side.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.SpaceObject;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.Layer;
import com.braveno.util.shapes.RasterCircle;
import com.braveno.util.shapes.RasterShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

public class MinimapSprite implements ClickableSprite {
	private final Combat combat;
	private final GUICommander commander;
	private final SpriteEngine se;
	
	public MinimapSprite(Combat combat, GUICommander commander, SpriteEngine se) { this.combat = combat; this.commander = commander; this.se = se; }

	public static final int WIDTH = 160;
	public static final int HEIGHT = 160;
	
	public static final Color
		NEUTRAL = Color.GRAY,
		SELECTED = new Color(127, 255, 127),
		MINE = Color.GREEN.brighter(),
		NEARLY_MINE = Color.GREEN.darker(),
		THEIRS = Color.RED.brighter(),
		TARGETED = new Color(255, 127, 127),
		BG = new Color(10, 10, 20),
		BORDER = Color.WHITE,
		VIEWPORT = new Color(140, 140, 140);

	@Override
	public Rectangle getBounds() {
		// The map plus a one-pixel border on each side, so 162 by 162.
		return new Rectangle(0, 0, WIDTH + 2, HEIGHT + 2);
	}

	@Override
	public void draw(Graphics2D g) {
		// The clip is saved and restored at the end so that sprites drawn later are not confined
		// to the minimap area.
		Shape clip = g.getClip();
		g.clip(getBounds());
		g.setColor(BG);
		g.fillRect(0, 0, WIDTH + 2, HEIGHT + 2);
		for (SpaceObject so : combat.getSpaceObjects()) {
			if (so instanceof CombatShip) {
				CombatShip cs = (CombatShip) so;
				// Dead ships are skipped entirely rather than drawn grey.
				if (!cs.isAlive()) { continue; }
				// Precedence is selected, then targeted, then the commander's own ships, then
				// other ships on its side, then enemies. Non-ship objects are always grey.
				if (commander.getSelectedShip() != null && commander.getSelectedShip().ship == so) {
					g.setColor(SELECTED);
				} else if (commander.getTargetedShip() != null && commander.getTargetedShip().ship == so) {
					g.setColor(TARGETED);
				} else if (commander.myShips.contains(so)) {
					g.setColor(MINE);
				} else {
					Side side = combat.getSide((CombatShip) so);
					g.setColor(side == commander.mySide ? NEARLY_MINE : THEIRS);
				}
			} else {
				g.setColor(NEUTRAL);
			}
			RasterShape shape = so.getShape();
			Rectangle sBounds = shape.getBounds();
			if (shape instanceof RasterCircle) {
				// The +1 skips the border and WIDTH / 2 centres the origin: bounds at x = -3 are
				// drawn at -3 + 1 + 80 = 78.
				g.fillOval(sBounds.x + 1 + WIDTH / 2, sBounds.y + 1 + HEIGHT / 2, sBounds.width, sBounds.height);
			} else {
				g.fillRect(sBounds.x + 1 + WIDTH / 2, sBounds.y + 1 + HEIGHT / 2, sBounds.width, sBounds.height);
			}
		}
		g.setColor(VIEWPORT);
		// The outline's position and size are the view's pixel scroll and size divided by
		// GRID_SIZE, with the same +1 and centre offsets as the objects.
		g.drawRect(se.getXScroll() / CombatGUI.GRID_SIZE + 1 + WIDTH / 2, se.getYScroll() / CombatGUI.GRID_SIZE + 1 + HEIGHT / 2, se.getBounds().width / CombatGUI.GRID_SIZE, se.getBounds().height / CombatGUI.GRID_SIZE);
		g.setColor(BORDER);
		g.drawRect(0, 0, WIDTH + 1, HEIGHT + 1);
		g.setClip(clip);
	}

	@Override
	public Layer getLayer() {
		return Layer.WINDOWS;
	}

	@Override
	public String getToolTip(Point p) {
		return null;
	}

	@Override
	public boolean isScrolled() {
		return false;
	}

	@Override
	public boolean click(Point p) {
		// This inverts the viewport mapping and then subtracts half the view size, so the clicked
		// cell becomes the view centre rather than its top-left corner. The click is always
		// consumed.
		int xScroll = (p.x - 1 - WIDTH / 2) * CombatGUI.GRID_SIZE - se.getBounds().width / 2;
		int yScroll = (p.y - 1 - HEIGHT / 2) * CombatGUI.GRID_SIZE - se.getBounds().height / 2;
		se.setScroll(xScroll, yScroll);
		return true;
	}

	@Override
	public boolean hover(Point p) {
		return false;
	}

	@Override
	public boolean noHover() {
		return false;
	}
}
