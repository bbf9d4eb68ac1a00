/*
 * Names a combatant side and carries a per-turn flag for whether it has hacked; the flag starts
 * false and only its setter changes it.
 */
package com.braveno.sess.combat;

public class Side {

	private String name;

	public String getName() {
		return name;
	}

	public Side(String name) {
		this.name = name;
	}
	
	@Override public String toString() { return name; }


	public boolean getHasHackedThisTurn() {
		return hasHackedThisTurn;
	}

	public void setHasHackedThisTurn(boolean hasHackedThisTurn) {
		this.hasHackedThisTurn = hasHackedThisTurn;
	}
	
	private boolean hasHackedThisTurn = false;
}
