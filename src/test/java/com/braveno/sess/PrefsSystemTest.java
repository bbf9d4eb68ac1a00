package com.braveno.sess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

class PrefsSystemTest extends TempHomeTest {
	private static PrefsSystem loaded() {
		PrefsSystem p = new PrefsSystem();
		p.load();
		return p;
	}

	@Test
	void savedSettingsLoadBack() {
		PrefsSystem p = loaded();
		p.setFirstName("Ada");
		p.setLastName("Quine");
		p.setGender(Gender.NEITHER);
		p.setShipName("Muon");
		p.setMissionLength(MissionLength.LONG);
		p.setDifficultyLevel(DifficultyLevel.HARD);
		p.setChooseCrew(false);
		p.setLowGraphicsQuality(true);
		p.setEffectsVolume(3);
		p.setMusicVolume(0);
		p.setNumberOfTimesRun(5);
		p.save();

		PrefsSystem q = loaded();
		assertEquals("Ada", q.getFirstName());
		assertEquals("Quine", q.getLastName());
		assertEquals(Gender.NEITHER, q.getGender());
		assertEquals("Muon", q.getShipName());
		assertEquals(MissionLength.LONG, q.getMissionLength());
		assertEquals(DifficultyLevel.HARD, q.getDifficultyLevel());
		assertFalse(q.getChooseCrew());
		assertTrue(q.getLowGraphicsQuality());
		assertEquals(3, q.getEffectsVolume());
		assertEquals(0, q.getMusicVolume());
		assertEquals(5, q.getNumberOfTimesRun());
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
