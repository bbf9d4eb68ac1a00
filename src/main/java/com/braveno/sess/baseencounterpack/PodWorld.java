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
 * Random encounter of the base pack: a planet covered in giant pods full of a volatile oil that
 * the fuel converter can use. A landing party may tap them for fuel, at the risk of a pod
 * bursting over them, or the player may cut one open for science. Either ends the encounter for
 * good; leaving the pods alone keeps it for a later visit.
 */
public class PodWorld extends Encounter {
	private static final String TAP = "Send a party down to tap the pods for fuel.";
	private static final String CUT = "Cut a pod open and see what is inside.";
	private static final String LEAVE = "Leave the pods in peace.";
	/** Litres of fuel each member of the landing party brings back, halved if a pod bursts. */
	private static final int FUEL_PER_TAPPER = 150;

	public PodWorld(Universe u) {
		super(u, "Pod World", 0);
	}

	public void run() throws InterruptedException {
		// The same crew member speaks here, is highlighted at each question, and takes the samples
		// in cut.
		CrewMember sensors = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
		String msg = "The second planet of " + myStar().getName() + " is covered from pole to pole in pods: "
				+ "glossy green things the size of a shuttlecraft, packed together like eggs in a crate. Every "
				+ "now and then one of them bursts with a noise like a cork leaving a very large bottle, and "
				+ "showers its neighbours in a fine golden mist.\n"
				+ "\"They're full of some kind of light oil, " + Sir() + ",\" " + sensors.getFormalName()
				+ " reports. \"Very volatile. I think the fuel converter could make something of it.\"\n"
				+ "What do you do?";
		// Loops only when the landing party choice is cancelled; every other path returns.
		while (true) {
			myShip().highlightCrew(sensors);
			String choice = interact(msg, TAP, CUT, LEAVE);
			myShip().clearHighlightCrew();
			if (choice.equals(TAP)) {
				// One to three crew, never the captain or a passenger.
				List<CrewMember> party = AddonChooser.choose(getUniverse(),
						"Who goes down to tap the pods? (Up to three.)",
						myShip().crew.getCurrent(), 1, 3, true, new NotTheCaptain(), new NotPassenger());
				// Cancelling the choice goes back to the question.
				if (party.isEmpty()) { continue; }
				tap(party);
				return;
			}
			if (choice.equals(CUT)) {
				cut(sensors);
				return;
			}
			message("You leave the pods to their popping and set course for somewhere quieter.");
			return;
		}
	}

	/**
	 * An engineer in the party who passes the check taps the pods cleanly; otherwise a pod bursts
	 * over the party, who bring back half as much fuel and a smell that lasts for weeks.
	 */
	private void tap(List<CrewMember> party) throws InterruptedException {
		// kill sits in tap and cut, not in run, so leaving the pods alone keeps the encounter for
		// a later visit.
		kill();
		// A null result is treated as a failed check, with no engineer to name.
		CrewMember engineer = CrewMember.skillCheck(party, Skill.ENGINEER, 30, null, getRandom());
		if (engineer != null) {
			// Three tappers bring back 150 × 3 = 450 litres.
			int fuel = FUEL_PER_TAPPER * party.size();
			myShip().changeFuel(fuel);
			myShip().highlightCrew(engineer);
			message(engineer.getFormalName() + " rigs up a tap and a length of hose, and the landing party "
					+ "spends a pleasant afternoon draining pods into drums. The converter gurgles happily "
					+ "and turns out " + fuel + " litres of fuel.");
			myShip().clearHighlightCrew();
		} else {
			// Integer division: three tappers get 450 / 2 = 225 litres, and one gets 75.
			int fuel = FUEL_PER_TAPPER * party.size() / 2;
			myShip().changeFuel(fuel);
			// Everyone in the party loses happiness, not just whoever pierced the pod.
			for (CrewMember cm : party) {
				cm.changeHappiness(-5, "being covered in pod oil");
			}
			message("The first pod the landing party pierces bursts at once, and drenches them all in "
					+ "golden oil. They salvage enough of it for " + fuel + " litres of fuel, and come back "
					+ "aboard smelling strongly of it. They will go on smelling of it for several weeks.");
		}
	}

	private void cut(CrewMember sensors) throws InterruptedException {
		kill();
		// Cutting always gives science; there is no check on this path.
		changeScore("Science", 10);
		message("It takes a cutting laser and most of a morning to get through the rind. Inside, curled up "
				+ "in the oil like a sleeping cat, is a single enormous seed. " + sensors.getFormalName()
				+ " takes samples, scans and a great many pictures. The botanists back on Earth will be "
				+ "beside themselves.\n"
				+ "The rest of the pods, perhaps offended, stop popping until you have left orbit.");
	}
}
