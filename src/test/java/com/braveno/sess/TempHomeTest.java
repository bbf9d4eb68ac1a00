package com.braveno.sess;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

/** Tests whose settings and high scores go to a folder of their own. */
abstract class TempHomeTest {
	@TempDir
	Path folder;

	@BeforeEach
	void pointHomeToTempDir() {
		// Set before each test, so every load and save in it uses an empty folder of its own.
		System.setProperty(PrefsSystem.HOME_PROPERTY, folder.toString());
	}

	@AfterEach
	void clearHome() {
		System.clearProperty(PrefsSystem.HOME_PROPERTY);
	}
}
