/*
 * Combines a star map, a ship info panel and an in-game menu into one view. The map spans the full
 * width, and the panel covers its left infoWidth columns. While the game's menu flag is set, all
 * input goes only to the menu. Otherwise clicks, wheel and tooltips are split by x position, while
 * keys, moves and releases reach both panel and map. update() ticks both parts, syncs their redraw
 * flags and returns the union of their changed rectangles.
 */
package com.braveno.sess.gui;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.SEGame;
import com.braveno.sess.Universe;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;

public class MainGameView implements GameView {
	private final StarMap2 map;
	private final ShipInfo2 shipInfo;
	private final GameMenu gameMenu;
	private final int width;
	private final int height;
	private final int infoWidth;
	private final int mapWidth;
	private final SEGame game;
	
	public StarMap2 getMap() {
		return map;
	}
	
	public MainGameView(SEGame game, Universe u, Skin skin, MediaProvider media, int width, int height, int infoWidth) {
		this.game = game;
		this.width = width;
		this.height = height;
		this.infoWidth = infoWidth;
		// The map uses the full width and lies underneath the info panel.
		mapWidth = width;
		map = new StarMap2(u, mapWidth, height, infoWidth, media, skin);
		shipInfo = new ShipInfo2(u, u.myShip(), infoWidth, height, skin, media, map);
		// Registers the panel for state changes of the player's ship.
		u.myShip().addStateChangeListener(shipInfo);
		gameMenu = new GameMenu(u, skin, width, height);
	}
	
	public void flash(Color c, int quantity) {
		map.flash(c, quantity);
	}
	
	@Override
	public Rectangle update(Graphics2D g) {
		boolean updateMinimap = false;
		shipInfo.tick(g);
		map.tick(g);
		// While the menu is shown, the map is forced to redraw each frame.
		if (game.getShowGameMenu()) {
			map.forceUpdate();
		}
		// The minimap is refreshed on its own only when the map alone needs a redraw. This is
		// decided before the forced updates below change both flags.
		if (!shipInfo.isUpdateNeeded() && map.isUpdateNeeded()) {
			updateMinimap = true;
		}
		if (shipInfo.isUpdateNeeded()) {
			map.forceUpdate();
		}

		if (map.isUpdateNeeded()) {
			shipInfo.forceUpdate();
		}
		
		Rectangle updateR = null;
		// The clip is saved so it can be restored before the minimap and menu are drawn.
		Shape c = g.getClip();
		updateR = addR(updateR, map.update(g));
		// The ship info is drawn over the map, so it is redrawn whenever the map was.
		if (updateR != null) {
			shipInfo.forceUpdate();
			shipInfo.update(g);
		} else {
			updateR = addR(updateR, shipInfo.update(g));
		}
		g.setClip(c);
		if (updateMinimap) {
			updateR = addR(updateR, shipInfo.updateMinimap(g));
		}
		if (game.getShowGameMenu()) {
			updateR = addR(updateR, gameMenu.update(g));
		}
		return updateR;
	}
	
	/**
	 * Returns the union of two possibly null rectangles, or null if both are null. r1 is changed
	 * in place, for example (0,0,10,10) plus (20,0,5,5) becomes (0,0,25,10).
	 */
	private static Rectangle addR(Rectangle r1, Rectangle r2) {
		if (r1 == null) { return r2; }
		if (r2 == null) { return r1; }
		r1.add(r2);
		return r1;
	}

	@Override
	public void click(Graphics2D g, Point p) {
		if (game.getShowGameMenu()) {
			gameMenu.click(g, p);
		} else if (p.x < infoWidth) {
			shipInfo.click(g, p);
		} else {
			map.click(g, p);
		}
	}

	@Override
	public void mouseReleased() {
		if (game.getShowGameMenu()) {
			gameMenu.mouseReleased();
		} else {
			shipInfo.mouseReleased();
			map.mouseReleased();
		}
	}

	@Override
	public void mouseMoved(Graphics2D g, Point p) {
		if (game.getShowGameMenu()) {
			gameMenu.mouseMoved(g, p);
		} else {
			shipInfo.mouseMoved(g, p);
			map.mouseMoved(g, p);
		}
	}
	
	@Override
	public Object drag(Graphics2D g2, Point p, Object dragOwner) {
		if (game.getShowGameMenu()) {
			return gameMenu.drag(g2, p, dragOwner);
		}
		Object shipInfoDragOwner = shipInfo.drag(g2, p, dragOwner);
		// An existing owner is kept, otherwise the panel's is adopted. The map then receives it,
		// and the map's answer is the result.
		dragOwner = dragOwner == null ? shipInfoDragOwner : dragOwner;
		return map.drag(g2, p, dragOwner);
	}

	@Override
	public void keyPressed(KeyEvent ke) {
		if (game.getShowGameMenu()) {
			gameMenu.keyPressed(ke);
		} else {
			shipInfo.keyPressed(ke);
			map.keyPressed(ke);
		}
	}

	@Override
	public void keyReleased(KeyEvent ke) {
		if (game.getShowGameMenu()) {
			gameMenu.keyReleased(ke);
		} else {
			shipInfo.keyReleased(ke);
			map.keyReleased(ke);
		}
	}

	@Override
	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		if (game.getShowGameMenu()) {
			gameMenu.mouseWheel(g, mousePoint, amount);
		} else if (mousePoint.x < infoWidth) {
			shipInfo.mouseWheel(g, mousePoint, amount);
		} else {
			map.mouseWheel(g, mousePoint, amount);
		}
	}

	@Override
	public void forceUpdate() {
		if (game.getShowGameMenu()) {
			gameMenu.forceUpdate();
		}
		shipInfo.forceUpdate();
		map.forceUpdate();
	}
	
	@Override
	public String getTooltipText(Graphics2D g, Point p) {
		if (game.getShowGameMenu()) { return gameMenu.getTooltipText(g, p); }
		if (p.x < infoWidth) { return shipInfo.getTooltipText(g, p); }
		return map.getTooltipText(g, p);
	}	
}
