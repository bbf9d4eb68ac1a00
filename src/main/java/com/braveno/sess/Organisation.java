package com.braveno.sess;

/**
 * A faction the player deals with. It keeps how much it respects the player and whether the
 * player has met it yet.
 */
public class Organisation {
	private final String name;
	private int respect;
	private boolean encountered;

	public Organisation(String name, int respect, boolean encountered) {
		this.name = name;
		this.respect = respect;
		this.encountered = encountered;
	}

	public String getName() { return name; }

	public int getRespect() { return respect; }

	/**
	 * The reason, which may be null, only words the change for the caller; the value is what is
	 * kept.
	 */
	public void changeRespect(int delta, String reason) {
		respect += delta;
	}

	public boolean getEncountered() { return encountered; }

	public void setEncountered(boolean encountered) { this.encountered = encountered; }
}
