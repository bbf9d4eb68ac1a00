/*
 * Checks the confirmation cycle for screen settings: a changed resolution and fullscreen flag are
 * saved while a restart is pending, the next load marks them as awaiting confirmation, and
 * revertRestartables brings back the previous values while applyRestartables keeps the new ones
 * for later loads.
 */
package com.braveno.sess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

class PrefsSystemTest extends TempHomeTest {
	/**
	 * Each new PrefsSystem reads the file saved in the test's temporary home, so a fresh instance
	 * stands for the next start.
	 */
	private static PrefsSystem loaded() {
		PrefsSystem p = new PrefsSystem();
		p.load();
		return p;
	}

	/** Settings changes the screen, the next start uses it and asks for confirmation. */
	private static PrefsSystem startWithNewScreenSettings() {
		PrefsSystem p = loaded();
		assertFalse(p.isRestartRequired());
		p.setResolution(1);
		p.setFullscreen(true);
		assertTrue(p.isRestartRequired());
		p.save();

		PrefsSystem next = loaded();
		assertEquals(1, next.getResolution());
		assertTrue(next.getFullscreen());
		assertTrue(next.isConfirmationRequired());
		// The new values are already live in this instance, so no further restart is pending.
		assertFalse(next.isRestartRequired());
		return next;
	}

	@Test
	void revertBringsConfirmedScreenSettingsBack() {
		PrefsSystem p = startWithNewScreenSettings();
		p.revertRestartables();
		assertEquals(0, p.getResolution());
		assertFalse(p.getFullscreen());
		p.save();

		PrefsSystem next = loaded();
		assertEquals(0, next.getResolution());
		assertFalse(next.getFullscreen());
		assertFalse(next.isConfirmationRequired());
	}

	@Test
	void applyKeepsNewScreenSettings() {
		PrefsSystem p = startWithNewScreenSettings();
		p.applyRestartables();
		assertFalse(p.isConfirmationRequired());
		p.save();

		PrefsSystem next = loaded();
		assertEquals(1, next.getResolution());
		assertTrue(next.getFullscreen());
		assertFalse(next.isConfirmationRequired());
	}
}
