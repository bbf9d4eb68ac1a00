package com.braveno.sess;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;

/**
 * Loads and caches the game's images, and plays its sound effects. Images come from the
 * resources "images/<path>" and sounds from "sounds/<name>.wav", both beside this class.
 */
public class MediaProvider {
	/** The highest volume; the effects volume slider runs from 0 (mute) to this. */
	static final int MAX_VOLUME = 10;
	/** At most this many copies of one sound play at the same time. */
	private static final int MAX_CLIPS_PER_SOUND = 4;

	private final GraphicsConfiguration gc;
	/** Holds null for a path that has no image, so it is looked up only once. */
	private final HashMap<String, BufferedImage> images = new HashMap<String, BufferedImage>();
	private final HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	/** Sounds that could not be loaded or played; each is reported once. */
	private final HashSet<String> failedSounds = new HashSet<String>();
	/**
	 * Volatile because playSound reads it before taking any lock.
	 */
	private volatile int volume = MAX_VOLUME;

	/**
	 * gc may be null, for example when headless. Images are then kept as plain ARGB or RGB images.
	 */
	public MediaProvider(GraphicsConfiguration gc) {
		this.gc = gc;
	}

	/* ***** Images ***** */

	/**
	 * Returns the cached image at the path, relative to the images folder, or null if there is
	 * none. A path without a file extension is tried with ".png", then ".jpg".
	 */
	public BufferedImage getImage(String path) {
		// The lock is held through loading, so two threads asking for one path load it once.
		synchronized (images) {
			if (images.containsKey(path)) {
				return images.get(path);
			}
			BufferedImage img = null;
			// Only the last path segment is checked for a dot, so a dot in a folder name does not
			// stop the extensions being tried.
			String fileName = path.substring(path.lastIndexOf('/') + 1);
			if (fileName.indexOf('.') == -1) {
				img = readImage(path + ".png");
				if (img == null) { img = readImage(path + ".jpg"); }
			}
			// Used for a path with an extension, or when both tries failed.
			if (img == null) { img = readImage(path); }
			// Redrawn into a screen-compatible image so that drawing it later needs no format
			// conversion.
			if (img != null) { img = toCompatibleImage(img); }
			images.put(path, img);
			return img;
		}
	}

	/** Returns null if the resource is missing or is not an image. */
	private BufferedImage readImage(String path) {
		try (InputStream is = MediaProvider.class.getResourceAsStream("images/" + path)) {
			if (is == null) { return null; }
			return ImageIO.read(is);
		} catch (Exception e) {
			return null;
		}
	}

	private BufferedImage toCompatibleImage(BufferedImage src) {
		// Bitmask transparency also counts as transparent and becomes translucent.
		boolean transparent = src.getColorModel().getTransparency() != Transparency.OPAQUE;
		BufferedImage dst = createImage(src.getWidth(), src.getHeight(), transparent);
		Graphics2D g = dst.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.dispose();
		return dst;
	}

	/**
	 * Returns a copy of the image scaled by the factor, at least 1x1 pixel. Null gives null, and a
	 * factor of 1 gives the image itself.
	 */
	public BufferedImage getScaledImage(BufferedImage img, double scale) {
		if (img == null) { return null; }
		if (scale == 1.0) { return img; }
		// The lower bound of 1 keeps a tiny factor from giving a size of 0. For example, 100x40 at
		// 0.01 becomes 1x1.
		int targetW = Math.max(1, (int) Math.round(img.getWidth() * scale));
		int targetH = Math.max(1, (int) Math.round(img.getHeight() * scale));
		boolean transparent = img.getColorModel().getTransparency() != Transparency.OPAQUE;
		BufferedImage current = img;
		// Large reductions go in halving steps, so that bilinear filtering still averages every
		// source pixel.
		while (current.getWidth() / 2 >= targetW && current.getHeight() / 2 >= targetH) {
			// Example: 400 wide to 90 goes 200, then 100, then one final step to 90.
			current = drawScaled(current, current.getWidth() / 2, current.getHeight() / 2, transparent);
		}
		if (current.getWidth() != targetW || current.getHeight() != targetH) {
			current = drawScaled(current, targetW, targetH, transparent);
		}
		return current;
	}

	private BufferedImage drawScaled(BufferedImage src, int w, int h, boolean transparent) {
		BufferedImage dst = createImage(w, h, transparent);
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		return dst;
	}

	/**
	 * Returns a new image suited to the screen: translucent if transparent is true, otherwise
	 * opaque. A new transparent image is fully clear, an opaque one is black.
	 */
	public BufferedImage createImage(int w, int h, boolean transparent) {
		if (gc != null) {
			return gc.createCompatibleImage(w, h, transparent ? Transparency.TRANSLUCENT : Transparency.OPAQUE);
		}
		// This runs when there is no GraphicsConfiguration.
		return new BufferedImage(w, h, transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
	}

	/* ***** Sounds ***** */

	/** Effects volume from 0 (mute) to MAX_VOLUME. */
	public int getVolume() {
		return volume;
	}

	/** Values outside 0 to MAX_VOLUME are clamped. Applies to sounds started afterwards. */
	public void setVolume(int volume) {
		this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
	}

	/**
	 * Plays the sound "sounds/<name>.wav" once at the current volume, without waiting for it.
	 * Nothing is played at volume 0, or if the sound or an audio line is missing; each missing
	 * sound is reported once on standard error.
	 */
	public void playSound(String name) {
		if (name == null || volume == 0) { return; }
		synchronized (sounds) {
			try {
				Sound s = getSound(name);
				if (s == null) { return; }
				Clip clip = null;
				// A clip that is not active has finished or never started, so it can be reused.
				for (Clip c : s.clips) {
					if (!c.isActive()) { clip = c; break; }
				}
				if (clip == null) {
					if (s.clips.size() < MAX_CLIPS_PER_SOUND) {
						clip = s.openClip();
					} else {
						// Every copy is busy: the oldest one starts again.
						clip = s.clips.remove(0);
						// The clip is moved to the end so the list stays oldest first for the next
						// time all are busy.
						s.clips.add(clip);
						clip.stop();
					}
				}
				// Example: volume 5 gives a factor of 0.5, about -6 dB.
				setGain(clip, volume / (double) MAX_VOLUME);
				clip.setFramePosition(0);
				clip.start();
			} catch (Exception e) {
				// Reported only the first time. The cached sound is still tried on later calls.
				reportFailure(name, "could not be played (" + e + ")");
			}
		}
	}

	/**
	 * Loads the sound and readies n copies of it, so that n can play at once without a delay.
	 */
	public void preloadSound(String name, int n) {
		synchronized (sounds) {
			try {
				Sound s = getSound(name);
				if (s == null) { return; }
				// n is capped at MAX_CLIPS_PER_SOUND, and clips already open count towards it.
				while (s.clips.size() < Math.min(n, MAX_CLIPS_PER_SOUND)) {
					s.openClip();
				}
			} catch (Exception e) {
				reportFailure(name, "could not be opened (" + e + ")");
			}
		}
	}

	/** Stops every sound effect that is playing. */
	void stopAllSounds() {
		synchronized (sounds) {
			for (Sound s : sounds.values()) {
				for (Clip c : s.clips) {
					c.stop();
				}
			}
		}
	}

	/** Returns null, after reporting it, if the sound is missing or unreadable. */
	private Sound getSound(String name) {
		if (sounds.containsKey(name)) { return sounds.get(name); }
		// A sound that failed to load is not tried again.
		if (failedSounds.contains(name)) { return null; }
		String path = "sounds/" + name + ".wav";
		try (InputStream is = MediaProvider.class.getResourceAsStream(path)) {
			if (is == null) {
				reportFailure(name, "is missing (" + path + ")");
				return null;
			}
			Sound s = new Sound(is);
			sounds.put(name, s);
			return s;
		} catch (Exception e) {
			reportFailure(name, "could not be read (" + e + ")");
			return null;
		}
	}

	private void reportFailure(String name, String what) {
		// add is false for a name already reported, so each name is printed once.
		if (failedSounds.add(name)) {
			System.err.println("Sound \"" + name + "\" " + what + "; it is skipped.");
		}
	}

	/**
	 * Sets a line's gain from a linear factor between 0 and 1. Lines without a gain control play at
	 * full volume.
	 */
	static void setGain(Line line, double factor) {
		// A factor of 0 or less mutes the line, and any positive factor unmutes it.
		if (line.isControlSupported(BooleanControl.Type.MUTE)) {
			((BooleanControl) line.getControl(BooleanControl.Type.MUTE)).setValue(factor <= 0);
		}
		if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
			FloatControl gain = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
			// 20·log10 turns an amplitude factor into decibels: 1 gives 0 dB and 0.5 about -6 dB.
			// log10(0) is minus infinity, so 0 or less takes the minimum.
			float db = factor <= 0 ? gain.getMinimum() : (float) (20.0 * Math.log10(factor));
			// Clamped because setValue rejects values outside the control's range, and factors
			// above 1 would go past 0 dB.
			gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), db)));
		}
	}

	/** Opens a sound file as PCM samples, decoding any other encoding to 16-bit signed PCM. */
	static AudioInputStream openPcm(InputStream is) throws Exception {
		AudioInputStream ais = AudioSystem.getAudioInputStream(new BufferedInputStream(is));
		AudioFormat f = ais.getFormat();
		if (f.getEncoding() != AudioFormat.Encoding.PCM_SIGNED && f.getEncoding() != AudioFormat.Encoding.PCM_UNSIGNED) {
			// 16-bit samples: a frame is channels × 2 bytes, the frame rate equals the sample
			// rate, and false means little-endian.
			f = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, f.getSampleRate(), 16, f.getChannels(), f.getChannels() * 2, f.getSampleRate(), false);
			ais = AudioSystem.getAudioInputStream(f, ais);
		}
		return ais;
	}

	/** A sound's decoded samples and the clips opened for it. */
	private static final class Sound {
		private final AudioFormat format;
		private final byte[] data;
		private final List<Clip> clips = new ArrayList<Clip>();

		private Sound(InputStream is) throws Exception {
			AudioInputStream ais = openPcm(is);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			// The whole sound is decoded into memory so each clip opens from the bytes without
			// reading the resource again.
			while ((read = ais.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			ais.close();
			// Taken from the decoded stream, since that is the format the bytes are in.
			format = ais.getFormat();
			data = out.toByteArray();
		}

		private Clip openClip() throws Exception {
			Clip clip = AudioSystem.getClip();
			clip.open(format, data, 0, data.length);
			clips.add(clip);
			return clip;
		}
	}
}
