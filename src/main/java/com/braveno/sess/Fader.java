package com.braveno.sess;

/**
 * Fades the current music track out over about a second on a short thread of its own, then plays
 * the given track, looped, at the set volume.
 */
public class Fader {
	private static final int STEPS = 20;
	private static final long STEP_MILLIS = 50;

	private final Music music;
	private final String track;

	public Fader(Music music, String track) {
		this.music = music;
		this.track = track;
	}

	/** Returns at once; the fade and the switch happen on the new thread. */
	public void start() {
		Thread t = new Thread("Fader " + track) {
			@Override public void run() {
				if (music.isPlaying()) {
					// Steps the fade from 19/20 down to 0 in 20 steps of 50 ms, about one second
					// in all.
					for (int i = STEPS - 1; i >= 0; i--) {
						music.setFade(i / (double) STEPS);
						try {
							Thread.sleep(STEP_MILLIS);
						} catch (InterruptedException e) {
							// An interrupt cuts the fade short, but the new track still starts.
							break;
						}
					}
				}
				// play resets the fade to 1.
				music.play(true, track);
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
