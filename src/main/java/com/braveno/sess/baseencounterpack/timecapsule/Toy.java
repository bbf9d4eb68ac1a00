/*
 * Lets the player give a singing toy to one crew member or store it, and supplies Squeeze, the
 * encounter that the stored toy carries. Giving it raises the chosen member's happiness by 8.
 * Storing it attaches a Squeeze to the cargo, which can later be run once to raise the whole
 * crew's happiness by 3.
 */
package com.braveno.sess.baseencounterpack.timecapsule;

import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

import java.util.List;

/**
 * What the time capsule holds: a singing toy. It goes to a crew member of the player's choice, who
 * is much cheered by it, or into the hold, where it can be used.
 */
public class Toy extends SubEncounter<TimeCapsule> {
	private static final String GIVE = "Give it to a member of the crew.";
	private static final String KEEP = "Keep it in the hold.";

	public Toy(Universe u, TimeCapsule parent, SubEncounterManager<TimeCapsule> manager) {
		super(u, "Toy", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		String choice = interact("You bring the capsule aboard and unscrew the lid. Inside is a small furry "
			+ "creature with six legs and a button nose. When squeezed, it sings a short, cheerful song in "
			+ "a language nobody will ever hear spoken. It is, as far as anyone can tell, a child's toy.\n"
			+ "What do you do with it?",
			GIVE, KEEP);
		if (choice.equals(GIVE)) {
			// Asks for a single crew member, with the NotTheCaptain and NotPassenger filters
			// applied.
			List<CrewMember> chosen = AddonChooser.choose(getUniverse(), "Choose who gets the singing toy.",
				myShip().crew.getCurrent(), 1, 1, true, new NotTheCaptain(), new NotPassenger());
			// When the chooser returns nobody, the branch does not return, so the toy falls
			// through to the hold as if KEEP had been picked.
			if (!chosen.isEmpty()) {
				CrewMember cm = chosen.get(0);
				myShip().highlightCrew(cm);
				message(cm.getFormalName() + " accepts the toy with great dignity, and is later heard "
					+ "squeezing it in " + their(cm) + " quarters, humming along.");
				myShip().clearHighlightCrew();
				cm.changeHappiness(8, "a singing toy from a time capsule");
				return;
			}
		}
		Cargo toy = Cargos.getSingingToy();
		// The Squeeze is given this same cargo object so that running it can detach itself from
		// the toy.
		toy.setEncounter(new Squeeze(getUniverse(), toy));
		myShip().give(toy);
		message("The toy goes into the hold, where it can occasionally be heard singing to itself.");
	}

	/**
	 * Using the toy from the cargo hold: squeezed over the intercom, it sings to the whole crew,
	 * once.
	 */
	public static class Squeeze extends Encounter {
		/**
		 * The cargo this encounter is attached to, and from which it removes itself.
		 */
		private final Cargo toy;

		public Squeeze(Universe u, Cargo toy) {
			super(u, "Squeeze the Singing Toy", 0);
			this.toy = toy;
		}

		public void run() throws InterruptedException {
			// Clearing the encounter first leaves the toy as plain cargo afterwards, so the song
			// can be played only once.
			toy.setEncounter(null);
			message("You hold the toy up to the intercom and squeeze. Its short, cheerful song rings out on "
				+ "every deck of the " + shipName() + ", and here and there somebody hums along. Then it gives "
				+ "a small contented squeak and keeps its song to itself from then on.");
			changeCrewHappiness(3, "the song of the singing toy");
		}
	}
}
