package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Gender;
import com.braveno.sess.Organisation;
import com.braveno.sess.Skill;
import com.braveno.sess.Star;
import com.braveno.sess.Universe;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * In-flight encounter of the base pack: Major Thaddeus Invernesse asks to be taken to one of the
 * nearest stars, for talks with Brood Lord Zorflan. Taken aboard, he is a passenger whom the
 * player talks to at that star to set him down and be paid; he can also be put off early. The
 * offer is made once.
 */
public class MajorInvernesseTransport extends Encounter {
	/** The Major's crew name, which other encounters look for with myShip().has(...). */
	public static final String MAJOR = "Major Thaddeus Invernesse";
	/** He asks for one of this many stars nearest to the ship. */
	private static final int NEAREST_STARS = 5;
	/** Buckets of space gold he pays on arrival. */
	private static final int FARE = 3;

	public MajorInvernesseTransport(Universe u) {
		super(u, "Major Invernesse Transport", 0);
	}

	public void run() throws InterruptedException {
		Star destination = pickDestination();
		if (destination == null) { return; }
		// Killed only once a destination exists, so with no suitable star the offer can still come
		// later.
		kill();
		String choice = interact(
			"A battered Fleet courier drops out of hyperspace alongside the " + shipName() + " and hails "
			+ "you. On the screen is a stout, grey-whiskered officer in a uniform that has seen more "
			+ "parade grounds than battlefields.\n"
			+ "\"Major Thaddeus Invernesse, Fleet liaison to the Gloptian brood lords,\" he says. \"My "
			+ "courier's drive is on its last legs, and I am expected at " + destination.getName() + " for "
			+ "talks with Brood Lord Zorflan. I would be obliged if you could take me there. Fleet HQ "
			+ "will see you right, and so will I.\"\n"
			+ "What do you reply?",
			"\"Welcome aboard, Major.\"",
			"\"I'm afraid we're not a taxi service, Major.\"");
		// Must match the opening of the first option's text.
		if (choice.startsWith("\"Welcome")) {
			// Other encounters find and remove him by the name MAJOR, so these name parts must
			// stay in step with that constant.
			CrewMember major = new CrewMember(getUniverse(), "Major", "Thaddeus", "Invernesse", Gender.MALE, 10, 0.5, 10, 0.5,
				"A Fleet liaison officer on his way to talks with Brood Lord Zorflan at " + destination.getName()
				+ ". Has opinions on tea, discipline and the Gloptians, in that order. Wants to be set down at "
				+ destination.getName() + ".");
			// InvernesseAssassination checks this GUNNER skill when he faces the assassin himself.
			major.setSkill(Skill.GUNNER, 40);
			major.properties.add(CrewMember.IS_PASSENGER);
			// Talking to him runs MajorTalk, which holds his destination.
			major.setEncounter(new MajorTalk(getUniverse(), major, destination));
			myShip().give(major);
			myShip().highlightCrew(major);
			message("The Major comes aboard with two suitcases, a tea service and a framed portrait of "
				+ "himself, and takes over the spare cabin on deck three.\n"
				+ "\"Just let me know when we reach " + destination.getName() + ",\" he says.\n"
				+ "(Talk to the Major once the " + shipName() + " is at " + destination.getName() + ".)");
			myShip().clearHighlightCrew();
		} else {
			message("The Major harrumphs. \"I see. I shall be mentioning this to Fleet HQ.\"\n"
				+ "The courier limps off in the direction of " + destination.getName() + ", trailing sparks.");
			fleet().changeRespect(-3, "refused to carry Major Invernesse");
		}
	}

	/**
	 * One of the stars nearest to the ship, other than home and the star the ship is at; null when
	 * there is none.
	 */
	private Star pickDestination() {
		final Point2D.Double here = myShip().getPosition();
		ArrayList<Star> stars = new ArrayList<Star>(getUniverse().getStars());
		// Drops the home star, the first one in the list; the emptiness check keeps remove(0) from
		// failing on an empty list.
		if (!stars.isEmpty()) { stars.remove(0); }
		// When the ship is at no star, nothing is removed, since the list holds no null.
		stars.remove(myStar());
		if (stars.isEmpty()) { return null; }
		// Nearest to the ship first.
		stars.sort(Comparator.comparingDouble((Star s) -> here.distance(s.getPosition())));
		// With 12 stars left the pick is among indices 0 to 4; with 3 it is among 0 to 2. The list
		// is never empty here, so nextInt never gets zero.
		return stars.get(getRandom().nextInt(Math.min(NEAREST_STARS, stars.size())));
	}

	/**
	 * Talking to the Major: at his destination he leaves and pays; anywhere else he may be put
	 * off the ship early.
	 */
	public static class MajorTalk extends Encounter {
		private final CrewMember major;
		/** Where he wants to be set down. */
		final Star destination;

		public MajorTalk(Universe u, CrewMember major, Star destination) {
			super(u, "Talk to " + MAJOR, 0);
			this.major = major;
			this.destination = destination;
		}

		public void run() throws InterruptedException {
			// Does nothing once he is no longer aboard, for instance after an assassination or
			// being put off.
			if (!myShip().crew.getCurrent().contains(major)) { return; }
			myShip().highlightCrew(major);
			try {
				// Compared by identity with the star picked at the offer; myStar() is null in
				// flight.
				if (myStar() == destination) {
					arrive();
				} else if (myStar() == null) {
					message("\"Are we nearly at " + destination.getName() + ", Captain? Brood Lord Zorflan "
						+ "is not known for his patience,\" the Major says, and goes back to polishing his boots.");
				} else {
					notThere();
				}
			} finally {
				myShip().clearHighlightCrew();
			}
		}

		private void arrive() throws InterruptedException {
			// Killed on arrival, so he can only be delivered and paid once.
			kill();
			Organisation zorflan = (Organisation) getState().get("Brood Lord Zorflan");
			message("\"" + destination.getName() + " at last!\" the Major says, shaking your hand "
				+ "vigorously. A Gloptian shuttle, shaped rather like a boiled sweet, comes to collect him "
				+ "and his suitcases.\n"
				+ "\"My thanks, Captain. I shall tell Fleet HQ that the " + shipName() + " is a credit to "
				+ "the service.\" He presses " + FARE + " buckets of space gold into your hands. \"For "
				+ "your trouble.\"");
			// He leaves, and the change is committed, before the fare is handed over.
			myShip().take(MAJOR);
			myShip().crew.commitChanges();
			for (int i = 0; i < FARE; i++) {
				myShip().give(Cargos.getGold());
			}
			fleet().changeRespect(5, "delivered Major Invernesse to " + destination.getName());
			// The organisation may be missing from the state, so it is checked before use.
			if (zorflan != null) { zorflan.changeRespect(5, null); }
			goodness(30);
		}

		private void notThere() throws InterruptedException {
			String choice = interact("\"This isn't " + destination.getName() + ", Captain,\" the Major "
				+ "observes. \"I do hope we are not sightseeing.\"",
				"\"We'll get you there, Major.\"",
				"\"This is as far as we go, Major. Off you get.\"");
			// The second option is the only one starting with "\"This".
			if (choice.startsWith("\"This")) {
				// Killed only when he is put off; keeping him aboard leaves MajorTalk for later
				// talks.
				kill();
				message("The Major stares at you for a long moment, then packs his suitcases in icy "
					+ "silence and leaves the " + shipName() + " to wait for a lift at " + myStar().getName()
					+ ".\n\"Fleet HQ will hear of this,\" he says at the airlock.");
				myShip().take(MAJOR);
				myShip().crew.commitChanges();
				// myStar() is not null here, because notThere is reached only at a star.
				fleet().changeRespect(-8, "left Major Invernesse stranded at " + myStar().getName());
				goodness(-30);
			}
		}
	}
}
