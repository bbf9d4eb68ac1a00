package com.braveno.sess.gui.combat;

import com.braveno.sess.MediaProvider;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Makes recoloured copies of sprite images. The source image is never changed.
 */
public class Coloriser {
	/**
	 * Returns a copy blended towards the colour's RGB by its alpha, so alpha 255 gives a flat
	 * silhouette and alpha 0 an unchanged copy. Each pixel keeps its own alpha. Null gives null.
	 */
	public static BufferedImage tint(BufferedImage img, Color tint, MediaProvider media) {
		// Each colour channel below becomes (channel * keep + tint * strength) / 255. For example,
		// strength 128 over red 200 with tint red 0 gives 200 * 127 / 255 = 99.
		if (img == null) { return null; }
		int w = img.getWidth();
		int h = img.getHeight();
		// getRGB returns the pixels as default ARGB whatever the image's own type is, so the bit
		// masks below hold for every input.
		int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
		int strength = tint.getAlpha();
		int keep = 255 - strength;
		int tr = tint.getRed() * strength;
		int tg = tint.getGreen() * strength;
		int tb = tint.getBlue() * strength;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// The largest sum is 255 * 255 = 65025, so int is wide enough. At strength 255 this
			// gives tint * 255 / 255 exactly.
			int r = (((p >> 16) & 0xff) * keep + tr) / 255;
			int g = (((p >> 8) & 0xff) * keep + tg) / 255;
			int b = ((p & 0xff) * keep + tb) / 255;
			// The source alpha byte is kept, so transparent pixels stay transparent.
			pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
		}
		return toImage(pixels, w, h, media);
	}

	/**
	 * Returns a copy with every pixel's alpha scaled by opacity / 255, so 255 keeps the image as
	 * it is and 0 makes it invisible. Null gives null.
	 */
	public static BufferedImage transpare(BufferedImage img, int opacity, MediaProvider media) {
		if (img == null) { return null; }
		int w = img.getWidth();
		int h = img.getHeight();
		int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
		// Out-of-range opacity is clamped, so 300 acts as 255 and -5 acts as 0.
		int o = Math.max(0, Math.min(255, opacity));
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// The unsigned shift keeps an alpha of 0xff at 255 rather than -1. For example, alpha
			// 200 at opacity 128 gives 200 * 128 / 255 = 100.
			int a = (p >>> 24) * o / 255;
			pixels[i] = (a << 24) | (p & 0x00ffffff);
		}
		return toImage(pixels, w, h, media);
	}

	/** Pixels are non-premultiplied ARGB. Without a MediaProvider, a plain ARGB image is made. */
	private static BufferedImage toImage(int[] pixels, int w, int h, MediaProvider media) {
		BufferedImage result = media != null ? media.createImage(w, h, true) : new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		result.setRGB(0, 0, w, h, pixels, 0, w);
		return result;
	}
}
