/*
 * Describes anything in combat space that can report the raster shape it occupies, as Planet does.
 */
package com.braveno.sess.combat;

import com.braveno.util.shapes.RasterShape;

public interface SpaceObject {
	RasterShape getShape();
}
