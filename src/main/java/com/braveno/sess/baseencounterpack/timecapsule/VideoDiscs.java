/*
 * Offers alien video discs to watch or to keep. Watching raises the crew's happiness by 3 and
 * returns. Any other answer puts the discs in the hold as cargo and adds 5 to the Science score.
 */
package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the time capsule holds: video discs of an alien soap opera. The crew may watch them, which
 * cheers them, or they are kept in the hold for the scientists.
 */
public class VideoDiscs extends SubEncounter<TimeCapsule> {
	private static final String WATCH = "Hold a screening for the crew.";
	private static final String KEEP = "Keep them safe for the scientists back home.";

	public VideoDiscs(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "Video Discs", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		String choice = interact("You bring the capsule aboard and unscrew the lid. Inside are four hundred "
			+ "shiny discs, each carefully labelled. The computer manages to play the first one: it is "
			+ "an episode of what can only be a soap opera, full of long, meaningful looks between "
			+ "beings with too many elbows.\n"
			+ "What do you do with them?",
			WATCH, KEEP);
		// WATCH is the only answer tested, so KEEP, or any other answer, takes the path below.
		if (choice.equals(WATCH)) {
			message("The screenings become a nightly fixture. The crew pick favourites, argue about the "
				+ "plot and gasp at the twists, despite understanding none of the dialogue. When the last "
				+ "disc ends on a cliffhanger, there is genuine outrage.");
			changeCrewHappiness(3, "an alien soap opera");
			return;
		}
		// The cargo and the score come together on this path; watching gives neither, and keeping
		// leaves crew happiness unchanged.
		myShip().give(Cargos.getAlienVideoDiscs());
		message("The discs are packed away in the hold. Somewhere on Earth, a linguist is going to be very "
			+ "happy, and then very confused.");
		changeScore("Science", 5);
	}
}
