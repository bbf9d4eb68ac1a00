/*
 * Carries the pointer's new position as a combat input.
 */
package com.braveno.sess.gui.combat.input;

import java.awt.Point;

public final class MouseMoved implements Input {
	public final Point p;

	public MouseMoved(Point p) {
		this.p = p;
	}
}
