/*
 * Loads a numbered sequence of frame images once and hands out copies scaled to any requested
 * pixel size. Scaled sets are cached per size behind soft references, so the garbage collector may
 * drop them under memory pressure and they are rebuilt on the next request.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.MediaProvider;

import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ResizableAnimationFrames {
	private final String path;
	public final int numFrames;
	private final int originalSize;
	private final BufferedImage[] originals;
	private final MediaProvider media;
	private final HashMap<Integer, SoftReference<BufferedImage[]>> scaledImgs =
		new HashMap<Integer, SoftReference<BufferedImage[]>>();

	/**
	 * numFrames must be at least one, because the base size is read from frame 0's width; frames
	 * load from path/0.png upward.
	 */
	public ResizableAnimationFrames(String path, int numFrames, MediaProvider media) {
		this.path = path;
		this.numFrames = numFrames;
		this.media = media;
		originals = new BufferedImage[numFrames];
		for (int i = 0; i < numFrames; i++) {
			originals[i] = media.getImage(path + "/" + i + ".png");
		}
		originalSize = originals[0].getWidth();
	}

	public BufferedImage[] getFrames(int size) {
		SoftReference<BufferedImage[]> sr = scaledImgs.get(size);
		// A cached entry may exist whose array has already been collected, so both the reference
		// and its contents are checked.
		if (sr != null) {
			BufferedImage[] imgs = sr.get();
			if (imgs != null) {
				return imgs;
			}
		}
		BufferedImage[] imgs = new BufferedImage[numFrames];
		// The scale is relative to the width of the original first frame. For example, originals
		// 64 px wide and size 32 give a scale of 0.5.
		double scale = size / (double) originalSize;
		for (int i = 0; i < numFrames; i++) {
			imgs[i] = media.getScaledImage(originals[i], scale);
		}
		scaledImgs.put(size, new SoftReference<BufferedImage[]>(imgs));
		return imgs;
	}
}
