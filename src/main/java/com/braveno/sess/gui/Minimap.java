package com.braveno.sess.gui;

import com.braveno.sess.Universe;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Small overview of the whole star map for the ship info panel. Points are relative to the
 * minimap's top-left corner, and width and height give its size on screen.
 */
public class Minimap {
	public Minimap(Universe u, StarMap2 map) {
		// Filled by a later issue: keep the universe and the star map it steers.
	}

	/**
	 * Draws the minimap at g's origin, width by height pixels.
	 */
	public void updateMinimap(Graphics2D g, int width, int height) {
		// Filled by a later issue: draw the stars, the player's ship and the map's view area.
	}

	/**
	 * Moves the star map's view to the clicked place.
	 */
	public void click(Point p, int width, int height) {
		// Filled by a later issue: scroll the star map so p becomes the centre of its view.
	}

	public String getTooltipText(Graphics2D g, Point p, int width, int height) {
		// Filled by a later issue: name the star under the pointer.
		return null;
	}
}
