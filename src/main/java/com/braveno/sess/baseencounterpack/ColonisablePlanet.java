/*
 * run kills the encounter before the first question, so either answer ends it. It then names the
 * planet and asks with the sensors crew member highlighted. Choosing the survey hands off to
 * survey, which picks a team and makes one group sensors check. Passing pays 30 Exploration plus
 * Fleet and team respect. Failing pays the same 10 Exploration as just logging the position and
 * costs each team member happiness.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;

import java.util.List;

/**
 * Random encounter of the base pack: an empty planet fit for human settlers. The player either
 * sends down a survey team picked from the crew, whose report is worth more if one of them passes
 * a sensors check, or just logs the planet's position. The find is made only once.
 */
public class ColonisablePlanet extends Encounter {
	private static final String SURVEY = "Send down a survey team.";
	private static final String LOG = "Log its position and move on.";

	public ColonisablePlanet(Universe u) {
		super(u, "Colonisable Planet", 0);
	}

	public void run() throws InterruptedException {
		kill();
		// When the ship is at no star, the text says "This planet". Otherwise the name is the
		// star's name plus " II", so a star named Vega gives "Vega II".
		String planetName = (myStar() == null ? "This planet" : myStar().getName() + " II");
		CrewMember scanner = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
		// The highlight lasts only while the question is open. It is cleared before either branch
		// shows its own message.
		myShip().highlightCrew(scanner);
		String choice = interact("As the " + shipName() + " settles into orbit around " + planetName + ", "
				+ scanner.getFormalName() + " looks up from the sensor console with an expression rarely seen on "
				+ their(scanner) + " face: enthusiasm.\n"
				+ "\"" + Sir() + ", breathable air, liquid water, nine tenths of Earth's gravity. Nobody lives "
				+ "down there. Nothing much bigger than a beetle lives down there.\"\n"
				+ "A world like this is exactly what the colonial office on Earth hopes to hear about, and a "
				+ "proper survey would make the report a great deal more convincing.\n"
				+ "What do you do?",
				SURVEY, LOG);
		myShip().clearHighlightCrew();
		// Any answer other than SURVEY takes the logging branch, which is worth 10 Exploration
		// against up to 30 from a successful survey.
		if (choice.equals(SURVEY)) {
			survey(planetName);
		} else {
			message("You log the planet's position and a short description: \"Promising. Beetles.\" The "
					+ "colonial office will have to do the rest of the work itself.");
			changeScore("Exploration", 10);
		}
	}

	/**
	 * The first of the team to pass the sensors check brings back a proper report.
	 */
	private void survey(String planetName) throws InterruptedException {
		// Candidates are the current crew minus the captain and any passengers, and the team must
		// hold between one and three of them.
		List<CrewMember> team = AddonChooser.choose(getUniverse(), "Who goes down to survey " + planetName
				+ "? Pick up to three crew members.", myShip().crew.getCurrent(), 1, 3, false,
				new NotTheCaptain(), new NotPassenger());
		// One check at difficulty 20 covers the whole team. It returns the member who passed, or
		// null if nobody did. Only that member is named and highlighted, but the respect reward
		// below goes to every member of the team.
		CrewMember surveyor = CrewMember.skillCheck(team, Skill.SENSORS, 20, null, getRandom());
		if (surveyor != null) {
			myShip().highlightCrew(surveyor);
			message("The survey team spends three days on the surface. " + surveyor.getFormalName() + " maps "
					+ "the soil, the rivers and the weather with great care, and the report that comes back "
					+ "is a small masterpiece: thirty pages, four appendices and a colour map. Fleet HQ "
					+ "forwards it to the colonial office within the hour.");
			myShip().clearHighlightCrew();
			changeScore("Exploration", 30);
			// Success raises Fleet respect by 3 and each team member's respect by 3, on top of the
			// 30 Exploration.
			fleet().changeRespect(3, "surveyed a colonisable planet at " + planetName);
			changeRespect(team, 3, "the survey of " + planetName);
		} else {
			message("The survey team spends three days on the surface and comes back sunburnt and covered in "
					+ "beetle bites. Their report is mostly about the beetles. You file it anyway, along "
					+ "with the planet's position.");
			changeScore("Exploration", 10);
			// On failure every team member loses 2 happiness, whether or not they were the ones
			// who failed.
			for (CrewMember cm : team) {
				cm.changeHappiness(-2, "beetle bites on " + planetName);
			}
		}
	}
}
