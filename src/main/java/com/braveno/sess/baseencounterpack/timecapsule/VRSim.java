/*
 * Offers a virtual world to play or to study, with the study option named after the ship's
 * computers expert. Playing raises the whole crew's happiness by 4 and returns. Studying rolls a
 * computers check at 20: success raises the expert's happiness by 3 and the Science score by 15,
 * and failure still adds 3 to Science.
 */
package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the time capsule holds: a virtual reality simulation of its makers' world. The crew may
 * play it, which cheers them, or the computer expert may study its code (a computers check) for
 * science.
 */
public class VRSim extends SubEncounter<TimeCapsule> {
	private static final String PLAY = "Let the crew try it.";

	public VRSim(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "VR Sim", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		// Looked up before the question because the study option's text needs the expert's name,
		// even when the player goes on to play instead.
		CrewMember expert = myShip().findCrewMemberWithSkill(Skill.COMPUTERS, true);
		String study = "Have " + expert.getFormalName() + " study the code.";
		String choice = interact("You bring the capsule aboard and unscrew the lid. Inside is a headset "
			+ "and a crystal the size of a thumb. After some fiddling with adapters, the headset turns "
			+ "out to show a virtual world: a city of spires under a green sky, full of people going "
			+ "about their business, who all stop to wave at whoever is wearing it.\n"
			+ "What do you do?",
			PLAY, study);
		if (choice.equals(PLAY)) {
			message("Over the next week, every member of the crew takes a turn in the green-skied city. "
				+ "They come back talking about its markets, its music and a very good restaurant near the "
				+ "harbour, none of which exist any more. Morale has rarely been better.");
			changeCrewHappiness(4, "an alien VR simulation");
			return;
		}
		// Highlighting starts only on the study path, after PLAY has returned early, and is
		// cleared at the end of this path.
		myShip().highlightCrew(expert);
		if (expert.skillCheck(Skill.COMPUTERS, 20, null, getRandom())) {
			message(expert.getFormalName() + " takes the simulation apart line by line. The city is "
				+ "modelled down to the last brick, and the people in it run on a simple but elegant model "
				+ "of their makers' minds. It is the best record of a lost civilisation anyone has ever "
				+ "found.");
			expert.changeHappiness(3, "studying the alien VR simulation");
			changeScore("Science", 15);
		} else {
			message(expert.getFormalName() + " takes the simulation apart line by line, and finds "
				+ "it hard going. Some of the code is clearly about the city, and a great deal of it is "
				+ "clearly about something else. The data is filed for the scientists back home.");
			// A failed check still files the data, so studying always raises the Science score.
			changeScore("Science", 3);
		}
		myShip().clearHighlightCrew();
	}
}
