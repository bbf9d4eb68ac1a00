/*
 * Carries the pointer position and the wheel amount of a mouse-wheel movement as a combat input.
 */
package com.braveno.sess.gui.combat.input;

import java.awt.Point;

public class MouseWheeled implements Input {
	public final Point mousePoint;
	public final int amount;

	public MouseWheeled(Point mousePoint, int amount) {
		this.mousePoint = mousePoint;
		this.amount = amount;
	}
}
