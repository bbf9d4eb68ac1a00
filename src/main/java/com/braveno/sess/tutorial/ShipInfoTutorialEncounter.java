package com.braveno.sess.tutorial;

import com.braveno.sess.Encounter;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;

/**
 * The tutorial's second step, on arriving at its first star: the ship info panel. It sets the
 * course to the next star, where the fight step follows.
 */
public class ShipInfoTutorialEncounter extends Encounter {
	public ShipInfoTutorialEncounter(Universe u) {
		super(u, "Ship Info Tutorial", 0);
	}

	public void run() throws InterruptedException {
		getUniverse().setLastTutorialEncounter(this);
		// Index 2 is one past the star StartTutorialEncounter uses, so the stars list must hold at
		// least three.
		Star next = getUniverse().getStars().get(2);
		message("Well flown, " + Sir() + ". Now look at the ship panel. Its Crew tab lists your crew: "
			+ "click one of them to see their skills and mood. A crew kept happy works well; an unhappy "
			+ "one may end up in mutiny.");
		message("The Ship tab shows the ship's equipment and cargo. The Unequip button of an item of "
			+ "equipment takes it out into the cargo, and the Equip button of one in the cargo installs it; "
			+ "both need an engineer aboard. Try it with the railgun, and have it installed again before the "
			+ "next flight: you may need it.");
		message("Fly on to " + next.getName() + " when you are ready. Keep an eye on the fuel, shown on "
			+ "the Ship tab: a ship with no fuel goes nowhere.");
		// Throws ClassCastException unless the tutorial ship is driven by a
		// RailsPlayerShipController.
		RailsPlayerShipController rails = (RailsPlayerShipController) myShip().getController();
		// This step ends here. Arriving at next queues the combat step.
		rails.setCourse(next, new CombatTutorialEncounter(getUniverse()));
	}
}
