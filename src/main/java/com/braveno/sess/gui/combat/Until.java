/*
 * Condition callback telling a wait such as animateUntil when to stop.
 */
package com.braveno.sess.gui.combat;

public interface Until {
	boolean until();
}
