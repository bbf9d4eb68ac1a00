package com.braveno.sess;

import java.awt.EventQueue;

public final class ThreadUtils {
	private ThreadUtils() {}

	/**
	 * Throws an IllegalStateException unless called on the AWT event dispatch thread.
	 */
	public static void requireEventThread() {
		// The message names the offending thread, to show where the call came from.
		if (!EventQueue.isDispatchThread()) {
			throw new IllegalStateException("Must be called on the AWT event thread, not on " + Thread.currentThread().getName());
		}
	}
}
