package com.braveno.sess.gui.widget;

import java.awt.event.KeyEvent;

/** Something which is interested in keyboard input. */
public interface KeySensitive {
	/** Called when a key is pressed, if the widget is the focused on element. */
	void keyPressed(KeyEvent e);
}
