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
 * Random encounter of the base pack: a moon riddled with tunnels lined with space gold. A team the
 * player picks goes in and brings back gold for each member, twice as much if someone in it can
 * find the way; or the ship chips a little gold off near the entrance. Either ends the encounter
 * for good; leaving keeps it for a later visit.
 */
public class GoldenTunnels extends Encounter {
	private static final String TEAM = "Send a team into the tunnels.";
	private static final String ENTRANCE = "Chip some gold off near the entrance.";
	private static final String LEAVE = "Leave the gold where it is.";
	/** Buckets of space gold each member of the team brings back when they do not get lost. */
	private static final int GOLD_PER_MEMBER = 2;

	public GoldenTunnels(Universe u) {
		super(u, "Golden Tunnels", 0);
	}

	public void run() throws InterruptedException {
		CrewMember sensors = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
		String msg = "The third moon of " + myStar().getName() + " is honeycombed with tunnels: perfectly "
				+ "round, just wide enough to walk along upright, and lined, as " + sensors.getFormalName()
				+ " checks twice, with space gold. A great deal of it. Nobody knows who dug the tunnels, or why "
				+ "they lined them with gold, or where they went afterwards.\n"
				+ "\"It's a maze down there, " + Sir() + ",\" " + sensors.getLastName() + " warns. \"Going by "
				+ "the scans, the tunnels run for hundreds of kilometres.\"\n"
				+ "What do you do?";
		// The loop repeats only when the team choice is cancelled. Every other path returns.
		while (true) {
			// The highlight is set again on each pass, because it is cleared after every question.
			myShip().highlightCrew(sensors);
			String choice = interact(msg, TEAM, ENTRANCE, LEAVE);
			myShip().clearHighlightCrew();
			if (choice.equals(TEAM)) {
				List<CrewMember> team = AddonChooser.choose(getUniverse(),
						"Who goes into the tunnels? (Up to four.)",
						myShip().crew.getCurrent(), 1, 4, true, new NotTheCaptain(), new NotPassenger());
				// Cancelling the choice goes back to the question.
				if (team.isEmpty()) { continue; }
				explore(team);
				return;
			}
			if (choice.equals(ENTRANCE)) {
				// Killed before the gold is given, so the entrance cannot be chipped again on a
				// later visit.
				kill();
				myShip().give(Cargos.getGold());
				message("You land by the nearest tunnel mouth and spend a cautious hour with chisels. It yields "
						+ "a bucket of space gold, and the uneasy feeling that the tunnel is watching.");
				return;
			}
			// Leaving does not kill, so the tunnels can be visited again.
			message("You leave the gold where it is. Several of the crew look back at the moon for a long "
					+ "time.");
			return;
		}
	}

	/**
	 * Anyone in the team who passes a navigation check keeps them from getting lost.
	 */
	private void explore(List<CrewMember> team) throws InterruptedException {
		// Killed here, after a non-empty team is chosen, so cancelling the choice never ends the
		// encounter.
		kill();
		// Returns the first member to pass the difficulty 30 navigation check, or null.
		CrewMember guide = CrewMember.skillCheck(team, Skill.NAVIGATOR, 30, null, getRandom());
		// A team of 3 brings 6 buckets with a guide and 3 when lost. GOLD_PER_MEMBER applies only
		// with a guide.
		int gold = guide != null ? team.size() * GOLD_PER_MEMBER : team.size();
		for (int i = 0; i < gold; i++) {
			myShip().give(Cargos.getGold());
		}
		if (guide != null) {
			myShip().highlightCrew(guide);
			message(guide.getFormalName() + " marks every turning with chalk and keeps a careful count of the "
					+ "paces. The team goes deep, where the gold lies thickest, and comes back out the same way, "
					+ "carrying " + gold + " buckets of space gold between them.");
			myShip().clearHighlightCrew();
		} else {
			for (CrewMember cm : team) {
				cm.changeHappiness(-8, "getting lost in the golden tunnels");
			}
			message("Every tunnel looks exactly like every other tunnel, only golder. The team is lost within "
					+ "the hour, and it takes two days of search parties and shouting before they stagger back "
					+ "out, hungry and footsore. They have hung on to " + gold + " bucket" + (gold == 1 ? "" : "s")
					+ " of space gold, and will not be talked into going back for more.");
		}
	}
}
