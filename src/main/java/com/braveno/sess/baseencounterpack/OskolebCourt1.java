/*
 * Stages a single audience. The encounter is killed first; then the player picks from options
 * built from what the ship holds, and each choice applies its own mix of fuel, Zorflan's respect,
 * score and Fleet respect. Gifts other than gold come from giftable and are filtered before the
 * prompt, so the item option only shows when something qualifies.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Cargo;
import com.braveno.sess.Encounter;
import com.braveno.sess.Organisation;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NoPerson;
import com.braveno.sess.addonchooser.NotInvisible;
import com.braveno.sess.addonchooser.NotName;

import java.util.ArrayList;
import java.util.List;

/**
 * Random encounter of the base pack: an audience with Brood Lord Zorflan at his court on Oskoleb.
 * Gloptian custom wants a gift, which the Brood Lord returns in fuel; words or a refusal cost his
 * respect. The audience is granted once.
 */
public class OskolebCourt1 extends Encounter {
	private static final String GOLD = "Present a bucket of space gold.";
	private static final String ITEM = "Present something else from the ship.";
	private static final String SPEECH = "Make a speech on the friendship between your peoples.";
	private static final String REFUSE = "Refuse: the Fleet pays no tribute.";

	public OskolebCourt1(Universe u) {
		super(u, "Oskoleb Court 1", 0);
	}

	public void run() throws InterruptedException {
		// Called before any prompt, so it takes effect whatever the player chooses, refusal
		// included.
		kill();
		// Zorflan is looked up by his name in the shared state and cast. The encountered flag on
		// this object controls the species note.
		Organisation zorflan = (Organisation) getState().get("Brood Lord Zorflan");
		String msg = "Your approach to Oskoleb is met by a Gloptian honour guard, which escorts you down to "
				+ "the court of Brood Lord Zorflan: a vast, humid hall of pillars, courtiers and limbs. "
				+ "The Brood Lord himself reclines on a heap of cushions at the far end, several tons of "
				+ "him, and regards you with a great many eyes.";
		// OskolebCourt2 shows the same note keyed on the Limb Dame's flag, so a player may read it
		// once at each court.
		if (!zorflan.getEncountered()) {
			msg += "\n(The Gloptians are a many-limbed species ruled by rival brood lords and limb dames, "
					+ "each of whom keeps a court and a careful count of every gift and every slight.)";
			zorflan.setEncountered(true);
		}
		msg += "\nA courtier sidles up to you and whispers that it is customary to present the Brood Lord "
				+ "with a gift. The Brood Lord, it adds, always returns a gift twice over.\n"
				+ "What do you do?";
		// Invisible items and persons are dropped, and space gold is excluded because it has its
		// own option.
		List<Cargo> gifts = AddonChooser.filter(giftable(), new NotInvisible<Cargo>(), new NoPerson<Cargo>(),
				new NotName<Cargo>("Space Gold"));
		ArrayList<String> options = new ArrayList<String>();
		if (myShip().cargo.has("Space Gold")) { options.add(GOLD); }
		if (!gifts.isEmpty()) { options.add(ITEM); }
		// Speech and refusal are always offered, so the option list is never empty, even with an
		// empty hold.
		options.add(SPEECH);
		options.add(REFUSE);
		String choice = interact(msg, options.toArray(new String[0]));
		if (choice.equals(GOLD)) {
			myShip().take("Space Gold");
			message("You present the bucket of space gold. Zorflan dips a limb in it, tastes it, and rumbles "
					+ "with approval. Before you leave, his servants fill the tanks of the " + shipName()
					+ " with 150 litres of fuel.");
			myShip().changeFuel(150);
			zorflan.changeRespect(10, "your gift of space gold");
			changeScore("Alien relations", 10);
		} else if (choice.equals(ITEM)) {
			// Exactly one item is chosen. gifts is non-empty here, because the item option was
			// only added when it was.
			Cargo gift = AddonChooser.choose(getUniverse(), "What do you present to Brood Lord Zorflan?",
					gifts, 1, 1, false).get(0);
			myShip().take(gift.getName());
			message("You present the " + gift.getName() + ". Zorflan has never seen one before, which delights "
					+ "him enormously; he passes it round the court, and three courtiers faint with envy. "
					+ "Before you leave, his servants fill the tanks of the " + shipName() + " with 250 "
					+ "litres of fuel.");
			// An item is worth more than gold: 250 litres and 15 respect and score, against 150
			// litres and 10 for a bucket.
			myShip().changeFuel(250);
			zorflan.changeRespect(15, "your gift of a " + gift.getName());
			changeScore("Alien relations", 15);
		} else if (choice.equals(SPEECH)) {
			message("You deliver a moving speech on the friendship between humans and Gloptians. The court "
					+ "listens in silence. When you are done, Zorflan yawns, which takes some time, and "
					+ "waves you out.\n"
					+ "\"Words,\" the courtier whispers as it shows you the door, \"are not a gift.\"");
			zorflan.changeRespect(-5, "your empty words");
		} else {
			message("You inform the Brood Lord that the Fleet pays no tribute. The hall falls silent, and "
					+ "the honour guard escorts you back to your ship rather more briskly than it brought "
					+ "you down.\n"
					+ "Fleet HQ, at least, approves of your firmness.");
			// The only branch that raises Fleet respect, paid for with the largest loss of
			// Zorflan's respect.
			zorflan.changeRespect(-15, "your refusal to honour him");
			fleet().changeRespect(2, "refused to pay tribute to Brood Lord Zorflan");
		}
	}

	/**
	 * The ship's cargo and equipment together, the things a captain could give away.
	 */
	private List<Cargo> giftable() {
		// Copies the cargo list first, so adding the equipment does not change the ship's own
		// cargo list.
		ArrayList<Cargo> items = new ArrayList<Cargo>(myShip().cargo.getCurrent());
		items.addAll(myShip().equipment.getCurrent());
		return items;
	}
}
