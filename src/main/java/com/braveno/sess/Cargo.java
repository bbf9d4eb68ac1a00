package com.braveno.sess;

/**
 * An addon stowed in the hold. Some cargo is a person (a prisoner or a guest), who is talked to
 * rather than used.
 */
public class Cargo extends ShipAddon {
	/**
	 * False unless setIsPerson(true) is called. The constructor leaves it false.
	 */
	private boolean isPerson;

	public Cargo(String name, String description) {
		super(name, description);
	}

	public boolean getIsPerson() { return isPerson; }
	public void setIsPerson(boolean isPerson) { this.isPerson = isPerson; }
}
