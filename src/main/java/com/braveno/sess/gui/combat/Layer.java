/*
 * Named layers for the combat display, declared from UNDERLAY to OVERLAY.
 */
package com.braveno.sess.gui.combat;

public enum Layer {
	UNDERLAY,
	PLANET,
	SHIP,
	SHOT,
	EFFECTS,
	GUI,
	WINDOWS,
	OVERLAY
}
