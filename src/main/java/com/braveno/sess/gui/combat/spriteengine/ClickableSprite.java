/*
 * Sprite that also reacts to clicks, hover positions and the end of hovering.
 */
package com.braveno.sess.gui.combat.spriteengine;

import java.awt.Point;

public interface ClickableSprite extends Sprite {
	public boolean click(Point p);
	public boolean hover(Point p);
	public boolean noHover();
}
