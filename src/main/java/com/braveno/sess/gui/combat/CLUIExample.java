package com.braveno.sess.gui.combat;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.DifficultyLevel;
import com.braveno.sess.MediaProvider;
import com.braveno.sess.MissionLength;
import com.braveno.sess.NebulaGrids;
import com.braveno.sess.Universe;
import com.braveno.sess.baseencounterpack.Armoury;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.strategyai.AISettings;
import com.braveno.sess.combat.strategyai.FleetAI;

/**
 * A small fight shown in the terminal through CLUI: a Thellurm Ember commanded by CLUI against a
 * Neman destroyer flown by FleetAI, until one side is destroyed or disabled.
 * <p>
 * CLUI prints every batch of directions, each side's ships with their stats and a 160 by 160
 * character map of the field (a ship is drawn as the first letter of its name), many times a
 * turn, so the output is long. CLUI reads nothing from the keyboard: as a commander it passes
 * every turn, and its ship only makes the automatic evasive manoeuvres. There is nothing to type;
 * input is ignored, so {@code < /dev/null} or {@code yes end |} finish the same way.
 * <p>
 * Run: {@code mvn -q compile && java -cp target/classes
 * com.braveno.sess.gui.combat.CLUIExample [seed] < /dev/null}
 */
public class CLUIExample {
	public static void main(String[] args) {
		// The default seed is 1. A seed that is not a number makes parseLong throw.
		long seed = args.length > 0 ? Long.parseLong(args[0]) : 1L;
		NebulaGrids.init();
		Universe u = new Universe(null, seed, MissionLength.SHORT, new MediaProvider(null), DifficultyLevel.NORMAL);
		// The field spans -80 to 80 on both axes, the 160 by 160 area that CLUI prints.
		Combat combat = new Combat(u.getRandom(), -80, 80, -80, 80);
		// CLUI's own layoutComplete and surrenderToMePlot throw, so they are overridden here: the
		// layout needs no reaction on a terminal, and CLUI accepts no surrender.
		CLUI clui = new CLUI() {
			@Override
			public void layoutComplete() {}

			@Override
			public CombatPlot surrenderToMePlot() {
				return null;
			}
		};
		// The view is set before any side or ship is added.
		combat.setView(clui);

		Side thellurm = new Side("Thellurm");
		Side nemans = new Side("Nemans");
		combat.addSide(thellurm);
		combat.addSide(nemans);
		CombatShip ember = Armoury.getThellurmEmber(u, 1);
		CombatShip destroyer = Armoury.getNemanDestroyer(u);
		combat.addShip(thellurm, ember, clui);
		// The destroyer's AI uses default settings.
		combat.addShip(nemans, destroyer, new FleetAI(new AISettings()));
		// The Nemans act first.
		combat.setStartingSide(nemans);
		// Returns only when the fight is over, so the summary below sees the final state.
		combat.run();

		System.out.println("Fight over after " + combat.getTurnNumber() + " turns: "
			+ describe(ember) + "; " + describe(destroyer) + ".");
	}

	private static String describe(CombatShip ship) {
		// A destroyed ship is reported as destroyed even if it is also disabled.
		String state = !ship.isAlive() ? "destroyed" : ship.isDisabled() ? "disabled" : "still fighting";
		return ship.get(ShipStat.NAME) + " " + state + " (hull " + ship.get(ShipStat.STRUCTURE_LEFT)
			+ "/" + ship.get(ShipStat.MAX_STRUCTURE) + ")";
	}
}
