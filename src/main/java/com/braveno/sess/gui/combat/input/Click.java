/*
 * Carries the screen point of a mouse click as a combat input.
 */
package com.braveno.sess.gui.combat.input;

import java.awt.Point;

public final class Click implements Input {
	public final Point p;

	public Click(Point p) {
		this.p = p;
	}
}
