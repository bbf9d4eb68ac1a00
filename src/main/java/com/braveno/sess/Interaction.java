package com.braveno.sess;

import java.awt.image.BufferedImage;

/**
 * A message put to the player: text, an optional image (null for none) and the answer options.
 */
public class Interaction {
	private final String text;
	private final BufferedImage image;
	private final String[] options;

	public Interaction(String text, BufferedImage image, String[] options) {
		this.text = text;
		this.image = image;
		// The array is kept as given and getOptions returns that same array.
		this.options = options;
	}

	public String getText() { return text; }

	public BufferedImage getImage() { return image; }

	public String[] getOptions() { return options; }
}
