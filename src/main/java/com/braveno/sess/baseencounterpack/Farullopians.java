/*
 * run kills the encounter before asking, so whatever the player picks, the barge is met only once.
 * The champion answer asks for exactly one crew member and hands off to champion. If the pick is
 * cancelled, the choice is rewritten so that control falls through into the captain eating the
 * dish. Both eating paths give a jar of jelly and 10 Alien relations score and cost the eater 5
 * happiness. Declining gives nothing and costs 5 score.
 */
package com.braveno.sess.baseencounterpack;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.addonchooser.NotTheCaptain;

import java.util.List;

/**
 * Random encounter of the base pack: Farullopians. A Farullopian pleasure barge invites the ship
 * to a banquet, where a guest must taste the Dish of Honour. A crew member chosen as champion, or
 * the captain, eats it and the hosts send a jar home with you; declining offends them. The barge
 * moves on afterwards, so the encounter is over once met.
 */
public class Farullopians extends Encounter {
	private static final String CHAMPION = "Choose a champion from the crew.";
	private static final String YOURSELF = "Eat the Dish of Honour yourself.";
	private static final String DECLINE = "Politely decline the invitation.";

	public Farullopians(Universe u) {
		super(u, "Farullopians", 0);
	}

	public void run() throws InterruptedException {
		kill();
		String choice = interact(
			"A Farullopian pleasure barge, all balconies and bunting, pulls alongside and invites you "
			+ "to a banquet. The Farullopians are a round, cheerful species whose whole culture revolves "
			+ "around eating. To them, refusing food is roughly as polite as setting fire to the "
			+ "tablecloth.\n"
			+ "The banquet goes well, until a servant carries in a quivering blue jelly that hums "
			+ "faintly to itself. The host beams at you.\n"
			+ "\"The Dish of Honour! Tradition demands that our guests choose a champion to taste it.\"\n"
			+ "What do you do?",
			CHAMPION, YOURSELF, DECLINE);
		if (choice.equals(CHAMPION)) {
			// Minimum and maximum are both 1, so a non-empty result holds exactly one member. The
			// captain and passengers are excluded from the list.
			List<CrewMember> chosen = AddonChooser.choose(getUniverse(),
				"Choose a champion to taste the Dish of Honour.",
				myShip().crew.getCurrent(), 1, 1, true, new NotTheCaptain(), new NotPassenger());
			if (!chosen.isEmpty()) {
				champion(chosen.get(0));
				return;
			}
			// Rewriting the choice makes the next test pass, so cancelling the pick never leads to
			// declining the invitation.
			choice = YOURSELF;
		}
		if (choice.equals(YOURSELF)) {
			message("You take a spoon and eat the Dish of Honour yourself. It tastes of blueberries, "
				+ "engine grease and, somehow, regret. It goes on humming for some time after you have "
				+ "swallowed it.\n"
				+ "The Farullopians cheer, and your crew, watching, decide that you are a braver officer "
				+ "than they had thought. The host presses a jar of the jelly on you to take home.");
			// When the captain eats, every current crew member gains 3 respect, whereas a champion
			// alone gains 5.
			changeRespect(myShip().crew.getCurrent(), 3, "eating the Dish of Honour");
			// With no captain, the happiness cost is skipped, but the crew respect, the jelly and
			// the score are still given.
			if (captain() != null) {
				captain().changeHappiness(-5, "the Dish of Honour");
			}
			myShip().give(Cargos.getFarullopianJelly());
			changeScore("Alien relations", 10);
			return;
		}
		// Reached only for DECLINE: no jelly is given and the score drops by 5.
		message("You thank the Farullopians for their hospitality and explain that you could not "
			+ "possibly eat another thing. A shocked silence falls over the banquet. The host puts "
			+ "down its spoon, and within minutes you find yourselves back on the " + shipName()
			+ ", the barge's balconies already dwindling into the distance.");
		changeScore("Alien relations", -5);
	}

	private void champion(CrewMember champion) throws InterruptedException {
		myShip().highlightCrew(champion);
		message(champion.getFormalName() + " steps forward, takes a spoon and eats the Dish of Honour "
			+ "without flinching. It tastes, " + they(champion) + " later reports, of blueberries, engine "
			+ "grease and regret, and it goes on humming for some time after it has been swallowed.\n"
			+ "The Farullopians cheer " + them(champion) + " to the rafters. The host presses a jar of "
			+ "the jelly on " + them(champion) + " to take home.");
		myShip().clearHighlightCrew();
		// The champion pays the 5 happiness the captain would otherwise pay, and gains 5 respect
		// of their own.
		champion.changeHappiness(-5, "the Dish of Honour");
		champion.changeRespect(5, "being chosen as champion");
		myShip().give(Cargos.getFarullopianJelly());
		changeScore("Alien relations", 10);
	}
}
