package com.braveno.sess;

/**
 * The sound effects of a running game. Effects are played straight through the game's
 * MediaProvider as they happen; this class stops them when the game ends.
 */
public class SoundEffects {
	private final Universe u;

	public SoundEffects(Universe u) {
		this.u = u;
	}

	/**
	 * Called on every render tick. Nothing in the game queues ambient or delayed effects, so there
	 * is nothing to start here.
	 */
	public void tick() {
	}

	/** Stops every sound effect that is playing. */
	public void stopAll() {
		MediaProvider media = u.getGame().getMedia();
		// A game without a media provider has no sounds playing, so there is nothing to stop.
		if (media != null) {
			media.stopAllSounds();
		}
	}
}
