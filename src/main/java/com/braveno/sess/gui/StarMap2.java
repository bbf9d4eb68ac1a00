package com.braveno.sess.gui;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.Universe;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * The star map of the main game view: the stars, the player's ship and its course. It spans
 * mapWidth and leaves the left infoWidth pixels under the ship info panel.
 */
public class StarMap2 {
	public StarMap2(Universe u, int mapWidth, int height, int infoWidth, MediaProvider media, Skin skin) {
		// Filled by a later issue: keep the universe, sizes, media and skin for drawing the map.
	}

	/**
	 * Draws any change and returns the dirty screen area, or null if nothing was drawn.
	 */
	public Rectangle update(Graphics2D g) {
		// Filled by a later issue: draw the stars, ships and courses that changed.
		return null;
	}

	/**
	 * Advances map animation by one step.
	 */
	public void tick(Graphics2D g) {
		// Filled by a later issue: move the ship along its course and run the flash.
	}

	public void click(Graphics2D g, Point p) {
		// Filled by a later issue: pick a destination star or scroll the map.
	}

	/**
	 * Returns the object that owns the drag from now on.
	 */
	public Object drag(Graphics2D g, Point p, Object dragOwner) {
		// Filled by a later issue: scroll the map while the drag is its own.
		return dragOwner;
	}

	public void mouseMoved(Graphics2D g, Point p) {
		// Filled by a later issue: preview the course to the star under the pointer.
	}

	public void mouseReleased() {
		// Filled by a later issue: end a drag of the map.
	}

	public void mouseWheel(Graphics2D g, Point mousePoint, int amount) {
		// Filled by a later issue: zoom or scroll the map.
	}

	public void keyPressed(KeyEvent ke) {
		// Filled by a later issue: scroll the map with the arrow keys.
	}

	public void keyReleased(KeyEvent ke) {
		// Filled by a later issue: stop scrolling the map.
	}

	/**
	 * Forces a full redraw on the next update.
	 */
	public void forceUpdate() {
		// Filled by a later issue: mark the whole map for redrawing.
	}

	public boolean isUpdateNeeded() {
		// Filled by a later issue: report whether the next update will draw anything.
		return false;
	}

	public String getTooltipText(Graphics2D g, Point p) {
		// Filled by a later issue: describe the star or ship under the pointer.
		return null;
	}

	/**
	 * Flashes the map in a colour; quantity sets how strong the flash is.
	 */
	public void flash(Color c, int quantity) {
		// Filled by a later issue: tint the map with c, fading out over the next ticks.
	}
}
