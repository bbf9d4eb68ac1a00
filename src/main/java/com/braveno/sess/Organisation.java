package com.braveno.sess;

/**
 * A faction the player deals with. It keeps how much it respects the player and whether the
 * player has met it yet.
 */
public class Organisation {
	private int respect;
	private boolean encountered;

	/** The name is the key that the universe's state keeps it under. */
	public Organisation(String name, int respect, boolean encountered) {
		this.respect = respect;
		this.encountered = encountered;
	}

	public int getRespect() { return respect; }

	/**
	 * The reason, which may be null, only words the change for the caller; the value is what is
	 * kept.
	 */
	public void changeRespect(int delta, String reason) {
		// Nothing bounds it: respect may go below zero or rise without limit.
		respect += delta;
	}

	public boolean getEncountered() { return encountered; }

	public void setEncountered(boolean encountered) { this.encountered = encountered; }
}
