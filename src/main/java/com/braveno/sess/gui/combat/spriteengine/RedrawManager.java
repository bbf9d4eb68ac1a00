/*
 * Receives each screen rectangle that has changed and needs redrawing.
 */
package com.braveno.sess.gui.combat.spriteengine;

import java.awt.Rectangle;

public interface RedrawManager {
	public void changed(Rectangle r);
}
