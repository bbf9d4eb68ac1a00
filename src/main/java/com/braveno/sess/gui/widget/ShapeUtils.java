/*
 * Makes a point relative to a rectangle's corner: (15,20) in a rectangle at (10,5) gives (5,15).
 */
package com.braveno.sess.gui.widget;

import java.awt.Point;
import java.awt.Rectangle;

public class ShapeUtils {
	private ShapeUtils() {}

	public static Point within(Point p, Rectangle boundingRect) {
		return new Point(p.x - boundingRect.x, p.y - boundingRect.y);
	}
}
