/*
 * Wraps a key-press event so it can travel as a combat input.
 */
package com.braveno.sess.gui.combat.input;

import java.awt.event.KeyEvent;

public final class KeyPressed implements Input {
	public final KeyEvent e;

	public KeyPressed(KeyEvent e) {
		this.e = e;
	}
}
