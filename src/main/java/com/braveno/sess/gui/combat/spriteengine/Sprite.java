/*
 * Contract for anything the sprite engine draws: bounds, painting, layer, scrolling with the view,
 * tooltip text.
 */
package com.braveno.sess.gui.combat.spriteengine;

import com.braveno.sess.gui.combat.Layer;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public interface Sprite {
	public Rectangle getBounds();
	public void draw(Graphics2D g);
	public Layer getLayer();
	public boolean isScrolled();
	public String getToolTip(Point p);
}
