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
	void scalesAndCreatesImages() {
		BufferedImage img = media.getImage("buttons/radio_button.png");
		BufferedImage scaled = media.getScaledImage(img, 0.1);
		assertEquals(17, scaled.getWidth());
		assertEquals(17, scaled.getHeight());
		assertNull(media.getScaledImage(null, 0.5));
		BufferedImage created = media.createImage(3, 2, true);
		assertEquals(3, created.getWidth());
		assertEquals(0, created.getRGB(1, 1) >>> 24);
	}

	@Test
	void missingSoundsAreSkipped() {
		media.setVolume(7);
		assertEquals(7, media.getVolume());
		media.setVolume(11);
		assertEquals(10, media.getVolume());
		assertDoesNotThrow(() -> {
			media.playSound("no such sound");
			media.playSound("no such sound");
			media.preloadSound("no such sound", 2);
			media.stopAllSounds();
		});
	}

	@Test
	void missingMusicIsSkipped() {
		Music music = new Music(new Logger());
		assertDoesNotThrow(() -> {
			music.setVolume(5);
			music.play(true, "no such track");
			music.stop();
			music.kill();
			music.play(false, Music.NORMAL);
		});
	}
}
