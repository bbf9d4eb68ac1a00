/*
 * A single shared shape with no tiles. Moving it or adding to it needs no work, since there is
 * nothing to move or merge.
 */
package com.braveno.util.shapes;

import java.awt.Point;
import java.util.Collection;
import java.util.Collections;

/**
 * The shape with no tiles.
 */
public class EmptyShape extends RasterShape {
	public static final EmptyShape EMPTY_SHAPE = new EmptyShape();

	private EmptyShape() {}

	@Override public Collection<Point> getPoints() {
		return Collections.emptyList();
	}

	@Override public EmptyShape translate(int dx, int dy) {
		return this;
	}

	/**
	 * Returns other itself rather than a copy, unlike the base add, which always builds a new
	 * shape.
	 */
	@Override public RasterShape add(RasterShape other) {
		return other;
	}
}
