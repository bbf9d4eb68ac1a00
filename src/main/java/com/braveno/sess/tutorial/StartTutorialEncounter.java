/*
 * Records itself as the latest tutorial step, shows three messages in order and only then puts the
 * player's ship on rails. The follow-up step is built here but runs only once the ship reaches the
 * chosen star.
 */
package com.braveno.sess.tutorial;

import com.braveno.sess.Encounter;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;

/**
 * The encounter that opens the tutorial: the star map and travel. It sets the course to the
 * tutorial's first star, where the ship info step follows.
 */
public class StartTutorialEncounter extends Encounter {
	public StartTutorialEncounter(Universe u) {
		super(u, "Start Tutorial", 0);
	}

	public void run() throws InterruptedException {
		getUniverse().setLastTutorialEncounter(this);
		// Index 1 of the universe's star list. The ship info step takes index 2 as its next star,
		// so the tutorial relies on that list order.
		Star next = getUniverse().getStars().get(1);
		message("Welcome aboard the " + shipName() + ", Captain Quine. This tutorial shows you how to fly "
			+ "your ship, look after it and fight with it. The Tutorial button on the ship panel shows the "
			+ "current step again, and the Quit button leaves the tutorial.");
		message("This is the star map. Each dot is a star: the " + shipName() + " is at Sol, your home. "
			+ "Drag the map to look around, and point at a star to see how far away it is and how much "
			+ "fuel the flight takes. The small map on the ship panel shows the whole area.");
		message("To travel, click a star: the ship sets off at once, and its crew may find something "
			+ "there. Fly to " + next.getName() + " now. For the tutorial, the ship keeps to this course.");
		// The cast needs the tutorial to have installed a RailsPlayerShipController; any other
		// controller throws ClassCastException here.
		RailsPlayerShipController rails = (RailsPlayerShipController) myShip().getController();
		// The first setCourse call starts listening to the ship, so this step also records the
		// current star as the one the ship may turn back to.
		rails.setCourse(next, new ShipInfoTutorialEncounter(getUniverse()));
	}
}
