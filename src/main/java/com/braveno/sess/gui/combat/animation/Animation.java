/*
 * Contract for combat animations: start, per-tick update, removal, follow-up work and blocking.
 */
package com.braveno.sess.gui.combat.animation;

public interface Animation {
	void start();
	void tick();
	boolean removeMe();
	Runnable runThis();
	boolean isBlocking();
}
