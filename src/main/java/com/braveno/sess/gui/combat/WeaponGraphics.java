/*
 * Describes how a weapon's shot is drawn and which sound it plays. NONE carries neither graphics
 * nor sound; image kinds pick a frame either by direction (36 images, one per 10 degrees) or by
 * elapsed ticks, while beam graphics hold colors, widths and a length for a drawn beam. Images
 * load from name/index.png through the MediaProvider, and the size comes from the first image's
 * width.
 */
package com.braveno.sess.gui.combat;

import com.braveno.sess.MediaProvider;

import java.awt.Color;
import java.awt.image.BufferedImage;

public abstract class WeaponGraphics {
	public static final WeaponGraphics NONE = new NoGraphics();
	private static class NoGraphics extends WeaponGraphics {
		private NoGraphics() { super(null); }
	}
	
	public final String sound;
	protected WeaponGraphics(String sound) { this.sound = sound; }
	
	public abstract static class ImageWeaponGraphics extends WeaponGraphics {
		private ImageWeaponGraphics(String sound) { super(sound); }
		public abstract BufferedImage getImage(double rotation, int tick);
		public abstract int getSize();
	}
	
	public static class SpinImageWeaponGraphics extends ImageWeaponGraphics {
		private final BufferedImage[] spin = new BufferedImage[36];
		private final int spinSize;
		@Override public final BufferedImage getImage(double rotation, int tick) {
			// Brings the angle into 0..2π and scales it to 0..36, so each frame covers π/18
			// radians; e.g. -π/2 becomes 3π/2, then 27, selecting frame 27. The % 36 keeps the
			// index in 0..35.
			while (rotation < 0) { rotation += Math.PI * 2; }
			rotation = (rotation % (Math.PI * 2)) * 18 / Math.PI;
			int r = (int) Math.floor(rotation) % 36;
			return spin[r];
		}
	
		public SpinImageWeaponGraphics(String name, MediaProvider media, String sound) {
			super(sound);
			for (int i = 0; i < 36; i++) {
				spin[i] = media.getImage(name + "/" + i + ".png");
			}
			spinSize = spin[0].getWidth();
		}
		
		@Override public final int getSize() { return spinSize; }
	}
	
	public static class AnimatedImageWeaponGraphics extends ImageWeaponGraphics {
		private final BufferedImage[] frames;
		private final int frameSize;
		private final int ticksPerFrame;
		@Override public final BufferedImage getImage(double rotation, int tick) {
			// Advances one frame every ticksPerFrame ticks and wraps: with 4 frames and 3 ticks
			// per frame, tick 14 gives 14/3 = 4, and 4 % 4 = 0.
			return frames[(tick / ticksPerFrame) % frames.length];
		}
		public AnimatedImageWeaponGraphics(String name, MediaProvider media, String sound, int numFrames, int ticksPerFrame) {
			super(sound);
			this.ticksPerFrame = ticksPerFrame;
			frames = new BufferedImage[numFrames];
			for (int i = 0; i < numFrames; i++) {
				frames[i] = media.getImage(name + "/" + i + ".png");
			}
			frameSize = frames[0].getWidth();
		}
		@Override public final int getSize() { return frameSize; }
	}
	
	public static class BeamWeaponGraphics extends WeaponGraphics {
		public final Color color;
		public final int width, bgWidth;
		public final Color bgColor;
		public final int beamLength;
		public final boolean peak;
		public final float flicker;
		/**
		 * Plain beam: no background color or width, no peak and no flicker.
		 */
		public BeamWeaponGraphics(Color color, int width, int beamLength, String sound) {
			super(sound);
			this.color = color;
			this.beamLength = beamLength;
			this.width = width;
			this.bgColor = null;
			this.bgWidth = 0;
			this.peak = false;
			this.flicker = 0;
		}
		public BeamWeaponGraphics(Color color, int width, Color bgColor, int bgWidth, int beamLength, boolean peak, float flicker, String sound) {
			super(sound);
			this.color = color;
			this.beamLength = beamLength;
			this.bgColor = bgColor;
			this.bgWidth = bgWidth;
			this.peak = peak;
			this.flicker = flicker;
			this.width = width;
		}
	}
}
