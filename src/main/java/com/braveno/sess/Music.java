package com.braveno.sess;

import java.io.InputStream;
import java.util.HashSet;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays one music track at a time, streamed on its own thread from the resource
 * "music/<track>.wav" beside this class. A missing track or audio line is logged and skipped.
 */
public class Music {
	public static final String COMBAT = "combat";
	public static final String NORMAL = "normal";

	private final Logger logger;
	/** Music volume from 0 (mute) to MediaProvider.MAX_VOLUME. */
	private volatile int volume = MediaProvider.MAX_VOLUME;
	/** Extra factor from 0 to 1 that a Fader lowers while fading out. */
	private volatile double fade = 1.0;
	private Player current;
	/**
	 * Once set, never cleared.
	 */
	private boolean killed = false;
	/** Tracks that failed to play; each is logged once. */
	private final HashSet<String> failedTracks = new HashSet<String>();

	public Music(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Stops the current track and starts the named one, from its start. With loop, the track
	 * repeats until stopped.
	 */
	public synchronized void play(boolean loop, String track) {
		stopCurrent();
		// Reset so a track started after a Fader is not left silent.
		fade = 1.0;
		if (killed) { return; }
		String path = "music/" + track + ".wav";
		// Checked here so a missing track is reported without starting a thread.
		if (Music.class.getResource(path) == null) {
			reportFailure(track, "is missing (" + path + ")");
			return;
		}
		current = new Player(track, path, loop);
		current.start();
	}

	/** Values outside 0 to MediaProvider.MAX_VOLUME are clamped. Applies at once. */
	public synchronized void setVolume(int volume) {
		this.volume = Math.max(0, Math.min(MediaProvider.MAX_VOLUME, volume));
		if (current != null) { current.applyGain(); }
	}

	public synchronized void stop() {
		stopCurrent();
	}

	/** Stops the music for good: later calls to play do nothing. */
	public synchronized void kill() {
		killed = true;
		stopCurrent();
	}

	/** Sets the fade factor, from 0 (silent) to 1 (the set volume), for the current track. */
	synchronized void setFade(double fade) {
		this.fade = Math.max(0.0, Math.min(1.0, fade));
		if (current != null) { current.applyGain(); }
	}

	/** True while a track is being played. */
	synchronized boolean isPlaying() {
		return current != null && current.isAlive();
	}

	/**
	 * Callers hold this object's lock.
	 */
	private void stopCurrent() {
		if (current != null) {
			current.finish();
			current = null;
		}
	}

	private synchronized void reportFailure(String track, String what) {
		if (failedTracks.add(track)) {
			logger.log("Music track \"" + track + "\" " + what + "; it is skipped.");
		}
	}

	/** Streams one track to an audio line until it ends or finish is called. */
	private final class Player extends Thread {
		private final String track;
		private final String path;
		private final boolean loop;
		private volatile boolean finished = false;
		private volatile SourceDataLine line;

		private Player(String track, String path, boolean loop) {
			super("Music " + track);
			setDaemon(true);
			this.track = track;
			this.path = path;
			this.loop = loop;
		}

		/**
		 * Called from another thread; finished is volatile so the player thread sees it.
		 */
		private void finish() {
			finished = true;
			SourceDataLine l = line;
			if (l != null) {
				// Stopping and flushing the line releases a write that is blocked on it.
				l.stop();
				l.flush();
			}
		}

		private void applyGain() {
			SourceDataLine l = line;
			if (l != null) {
				// Example: volume 5 and fade 0.5 give a factor of 0.25.
				MediaProvider.setGain(l, volume / (double) MediaProvider.MAX_VOLUME * fade);
			}
		}

		@Override public void run() {
			try {
				// Each pass reopens the resource, and the line stays open across passes.
				do {
					playOnce();
				} while (loop && !finished);
			} catch (Exception e) {
				reportFailure(track, "could not be played (" + e + ")");
			} finally {
				// The line is closed once, whichever way the thread ends.
				SourceDataLine l = line;
				if (l != null) { l.close(); }
			}
		}

		private void playOnce() throws Exception {
			InputStream is = Music.class.getResourceAsStream(path);
			if (is == null) { throw new IllegalStateException(path + " has gone"); }
			try (AudioInputStream pcm = MediaProvider.openPcm(is)) {
				AudioFormat f = pcm.getFormat();
				// The line is opened once, with the first pass's format, and reused by later
				// passes.
				if (line == null) {
					SourceDataLine l = AudioSystem.getSourceDataLine(f);
					l.open(f);
					line = l;
					applyGain();
					// finish may have run before line was set; checking again keeps a finished
					// player from starting the line.
					if (finished) { return; }
					l.start();
				}
				byte[] buffer = new byte[f.getFrameSize() * 4096];
				int read;
				while (!finished && (read = pcm.read(buffer)) != -1) {
					// write takes whole frames only, so trailing bytes of a partial frame are
					// dropped.
					line.write(buffer, 0, read - read % f.getFrameSize());
				}
				// Without loop, drain lets the last bytes play before the line is closed. With
				// loop, the next pass follows without waiting.
				if (!finished && !loop) { line.drain(); }
			}
		}
	}
}
