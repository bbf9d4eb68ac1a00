/*
 * Has the landing party's computers expert either read a shelf of data discs on the spot or bring
 * them aboard as cargo. Reading is a gamble: a passed check is worth 15 Science and 5 respect,
 * while a failed one destroys the discs. Taking them is a sure 5 Science.
 */
package com.braveno.sess.baseencounterpack.ruins;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Cargos;
import com.braveno.sess.subencounters.SubEncounter;
import com.braveno.sess.subencounters.SubEncounterManager;

/**
 * What the ruins hold: Data Discs, a shelf of them. A crew member good with computers may read
 * them on the spot, or the player takes them aboard.
 */
public class DataDiscs extends SubEncounter<Ruins> {
	private static final String READ = "\"See if you can read them here.\"";
	private static final String TAKE = "\"Bring them aboard.\"";

	public DataDiscs(Universe u, Ruins parent, SubEncounterManager<Ruins> manager) {
		super(u, "Data Discs", 0, parent, manager);
	}

	public void run() throws InterruptedException {
		CrewMember reader = parent.partyMember(Skill.COMPUTERS);
		myShip().highlightCrew(reader);
		String choice = interact("In a room lined with shelves, the landing party finds row upon row of thin crystal "
				+ "discs, each in its own little slot.\n"
				+ "\"A library, " + Sir() + ",\" " + reader.getFormalName() + " says, turning one in the light. "
				+ "\"Or a record collection. Either way, there's data on these.\"\n"
				+ "What do you order?",
				READ, TAKE);
		// Only two options are offered, so the else branch below handles TAKE.
		if (choice.equals(READ)) {
			if (reader.skillCheck(Skill.COMPUTERS, 20, null, getRandom())) {
				message(reader.getFormalName() + " rigs a reader from a wristcomp and a great deal of optimism. By "
						+ "nightfall, the discs have given up star charts, weather reports and what appears to be "
						+ "a very long argument about taxes. The scientists back home will be delighted.");
				changeScore("Science", 15);
				reader.changeRespect(5, "the data discs read on " + parent.planetName);
			} else {
				// A failed read gives no cargo and no Science, and the reader's happiness falls by
				// 3.
				message(reader.getFormalName() + " tries every trick in the book. The discs respond "
						+ "by crumbling to glittering dust, one after the other.");
				reader.changeHappiness(-3, "the crumbled discs on " + parent.planetName);
			}
		} else {
			// The discs go into the hold as cargo. This branch makes no skill check, so it always
			// succeeds.
			myShip().give(Cargos.getDataDiscs());
			message("The landing party packs the discs into a crate, with a great deal of padding, and brings them "
					+ "up to the " + shipName() + ". Somebody on Earth will surely be able to read them.");
			changeScore("Science", 5);
		}
		// The highlight set at the start is cleared on both branches.
		myShip().clearHighlightCrew();
	}
}
