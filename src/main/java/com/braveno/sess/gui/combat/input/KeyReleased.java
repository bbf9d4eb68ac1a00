/*
 * Wraps a key-release event so it can travel as a combat input.
 */
package com.braveno.sess.gui.combat.input;

import java.awt.event.KeyEvent;

public final class KeyReleased implements Input {
	public final KeyEvent e;

	public KeyReleased(KeyEvent e) {
		this.e = e;
	}
}
