/*
 * Carries a drag's current point together with an owner object stored unchanged.
 */
package com.braveno.sess.gui.combat.input;

import java.awt.Point;

public final class Drag implements Input {
	public final Point p;
	public final Object dragOwner;

	public Drag(Point p, Object dragOwner) {
		this.p = p;
		this.dragOwner = dragOwner;
	}
}
