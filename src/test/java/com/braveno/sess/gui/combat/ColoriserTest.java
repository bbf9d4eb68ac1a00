/*
 * Checks that tinting and alpha scaling return a new image of the same size, keep transparent
 * pixels transparent and leave the source as it was.
 */
package com.braveno.sess.gui.combat;

import com.braveno.sess.MediaProvider;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

class ColoriserTest {
	private final MediaProvider media = new MediaProvider(null);

	private BufferedImage source() {
		BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		// A half-transparent white pixel beside a fully transparent one.
		img.setRGB(0, 0, 0x80ffffff);
		img.setRGB(1, 0, 0x00000000);
		return img;
	}

	@Test
	void tintKeepsSizeAndAlpha() {
		BufferedImage src = source();
		BufferedImage tinted = Coloriser.tint(src, new Color(255, 0, 0, 255), media);
		assertNotSame(src, tinted);
		assertEquals(2, tinted.getWidth());
		assertEquals(1, tinted.getHeight());
		assertEquals(0x80, tinted.getRGB(0, 0) >>> 24);
		// Only the colour changes: red replaces white in the low 24 bits.
		assertEquals(0xff0000, tinted.getRGB(0, 0) & 0xffffff);
		assertEquals(0, tinted.getRGB(1, 0) >>> 24);
		assertEquals(0x80ffffff, src.getRGB(0, 0));
	}

	@Test
	void transpareScalesAlpha() {
		BufferedImage ghost = Coloriser.transpare(source(), 128, media);
		// An alpha of 128 halves the 0x80 alpha to 0x40; zero alpha stays zero.
		assertEquals(0x40, ghost.getRGB(0, 0) >>> 24);
		assertEquals(0, ghost.getRGB(1, 0) >>> 24);
	}
}
