package com.braveno.sess.combat.strategyai;

/**
 * Receives the reasoning of an AI, for debugging.
 */
public interface Logger {
	/**
	 * Called with one message at a time. What happens to it is up to the implementation.
	 */
	public void log(String message);
}
