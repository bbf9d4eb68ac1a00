/*
 * Checks MediaProvider's image and sound handling: images load with or without the ".png"
 * extension and repeat lookups return the same object, missing images give null, the volume stops
 * at ten, and unknown sounds are played, preloaded and stopped without an exception.
 */
package com.braveno.sess;

import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

class MediaProviderTest {
	private final MediaProvider media = new MediaProvider(null);

	@Test
	void loadsAPlaceholderWithAndWithoutItsExtension() {
		BufferedImage withExtension = media.getImage("Muon/spin/0.png");
		assertNotNull(withExtension);
		assertEquals(64, withExtension.getWidth());
		// The same object on a second call shows the first load is kept and reused.
		assertSame(withExtension, media.getImage("Muon/spin/0.png"));
		BufferedImage withoutExtension = media.getImage("Muon/spin/0");
		assertNotNull(withoutExtension);
		assertEquals(64, withoutExtension.getHeight());
		assertNotNull(media.getImage("Main Menu"));
	}

	@Test
	void returnsNullForAMissingImage() {
		assertNull(media.getImage("Muon/engineLights/0.png"));
		assertNull(media.getImage("no such image"));
	}

	@Test
	void missingSoundsAreSkipped() {
		media.setVolume(7);
		assertEquals(7, media.getVolume());
		// Eleven is held at ten, the highest accepted volume.
		media.setVolume(11);
		assertEquals(10, media.getVolume());
		assertDoesNotThrow(() -> {
			media.playSound("no such sound");
			media.playSound("no such sound");
			media.preloadSound("no such sound", 2);
			media.stopAllSounds();
		});
	}
}
