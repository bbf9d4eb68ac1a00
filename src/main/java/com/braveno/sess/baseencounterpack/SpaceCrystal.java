package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;

import java.util.ArrayList;
import java.util.List;

/**
 * Random encounter of the base pack: a huge crystal ringing in space. Studying its resonance
 * gives science once; cutting off a shard gives a shard for the cargo hold and more science, or
 * shatters the crystal over the cutter. Cutting ends the encounter for good; otherwise the crystal
 * stays for a later visit.
 */
public class SpaceCrystal extends Encounter {
	private static final String CUT = "Cut off a shard to take home.";
	private static final String STUDY = "Study its resonance from a safe distance.";
	private static final String LEAVE = "Leave it ringing.";

	/**
	 * Once set, STUDY is no longer offered by this object, and its science cannot be gained twice.
	 */
	private boolean studied;

	public SpaceCrystal(Universe u) {
		super(u, "Space Crystal", 0);
	}

	public void run() throws InterruptedException {
		CrewMember sensors = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
		String msg = "Hanging in space near " + myStar().getName() + ", a long way from anything it could have "
				+ "broken off, is a crystal: a single flawless spike three hundred metres long, turning slowly "
				+ "end over end. It rings. You can't hear it in vacuum, of course, but the hull can: a faint, "
				+ "clear note that sets everyone's teeth on edge and makes the coffee cups walk across the "
				+ "galley tables.\n"
				+ "\"It's resonating with our drive field,\" " + sensors.getFormalName() + " says. \"I've "
				+ "never seen a lattice like it.\"";
		// Loops after a study or a cancelled cutter choice; only cutting or leaving returns.
		while (true) {
			ArrayList<String> options = new ArrayList<String>();
			options.add(CUT);
			// CUT and LEAVE are always listed; STUDY only until it has been done.
			if (!studied) { options.add(STUDY); }
			options.add(LEAVE);
			myShip().highlightCrew(sensors);
			String choice = interact(msg + "\nWhat do you do?", options.toArray(new String[0]));
			myShip().clearHighlightCrew();
			if (choice.equals(CUT)) {
				// A single cutter, never the captain or a passenger.
				List<CrewMember> cutters = AddonChooser.choose(getUniverse(),
						"Who goes out with the cutting laser?",
						myShip().crew.getCurrent(), 1, 1, true, new NotTheCaptain(), new NotPassenger());
				// Cancelling the choice goes back to the question.
				if (cutters.isEmpty()) { continue; }
				cut(cutters.get(0));
				return;
			}
			if (choice.equals(STUDY)) {
				// Studying does not kill the encounter; the crystal stays until it is cut.
				studied = true;
				changeScore("Science", 10);
				message(sensors.getFormalName() + " spends a day recording the crystal's song at every "
						+ "frequency the sensors can manage, and produces a report full of words like "
						+ "\"unprecedented\" and \"frankly baffling\". Fleet's physicists will love it.");
				// Later questions use this short text in place of the full description.
				msg = "The crystal rings on.";
				continue;
			}
			message("You leave the crystal to its ringing. The coffee cups settle down again somewhere "
					+ "past the next planet.");
			return;
		}
	}

	/**
	 * A steady hand (an engineering check) takes a clean shard; otherwise the crystal shatters.
	 */
	private void cut(CrewMember cutter) throws InterruptedException {
		// Killed before the check, so a shattered crystal is gone for good as well.
		kill();
		myShip().highlightCrew(cutter);
		if (cutter.skillCheck(Skill.ENGINEER, 30, null, getRandom())) {
			myShip().give(Cargos.getCrystalShard());
			changeScore("Science", 15);
			message(cutter.getFormalName() + " tunes the cutting laser to the crystal's own note and slices off "
					+ "a shard as long as your arm, clean as glass. It hums quietly in the cargo hold, and the "
					+ "crew take to visiting it when they can't sleep.");
		} else {
			cutter.changeHappiness(-10, "being caught in the shattering crystal");
			message("The moment the laser touches it, the crystal's note rises to a shriek, and it shatters "
					+ "into a glittering cloud. " + cutter.getFormalName() + " is flung back against the "
					+ "airlock, bruised but alive, and spends the rest of the week picking splinters out of "
					+ their(cutter) + " spacesuit. Nothing big enough to keep is left.");
		}
		// Cleared after either outcome, since the highlight is set before the check.
		myShip().clearHighlightCrew();
	}
}
